/*
 * Holds the view and content sizes that the zoom control reads to compute its pan limits. As an
 * Observable, it can tell registered observers when a size changes.
 */
package renmelio.core.ant.view.zoom;

import java.util.Observable;

/**
 * 视图与内容的尺寸. 尺寸改变后调用notifyObservers通知观察者(缩放控制重新计算平移范围).
 */
public class AspectQuotient extends Observable {

	/**
	 * All four sizes are 0 until the first update, and the zoom control then treats the visible
	 * fraction as 1.
	 */
	private int mnViewWidth = 0;
	private int mnViewHeight = 0;
	private int mnContentWidth = 0;
	private int mnContentHeight = 0;

	/**
	 * Marks a change only when one of the four sizes differs from the stored ones.
	 */
	public void updateAspectQuotient(int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
		if (viewWidth == mnViewWidth && viewHeight == mnViewHeight
				&& contentWidth == mnContentWidth && contentHeight == mnContentHeight) {
			return;
		}
		mnViewWidth = viewWidth;
		mnViewHeight = viewHeight;
		mnContentWidth = contentWidth;
		mnContentHeight = contentHeight;
		// This only marks the object as changed. Observers hear of it when the caller next calls
		// notifyObservers, which does nothing unless a change was marked.
		setChanged();
	}

	public int getViewWidth() {
		return mnViewWidth;
	}

	public int getViewHeight() {
		return mnViewHeight;
	}

	public int getContentWidth() {
		return mnContentWidth;
	}

	public int getContentHeight() {
		return mnContentHeight;
	}
}
