/*
 * Holds the zoom factor and two pan positions that a view reads. The setters only mark the object
 * changed, so observers hear nothing until the caller invokes notifyObservers.
 */
package renmelio.core.ant.view.zoom;

import java.util.Observable;

/**
 * 缩放状态: zoom为视图像素/内容像素, panX/panY为视图中心在内容上的位置(0~1).
 * 修改后调用notifyObservers通知视图重绘.
 */
public class ZoomState extends Observable {

	private float mZoom = 1.0f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public void setZoom(float zoom) {
		// An equal value leaves the changed flag untouched.
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
