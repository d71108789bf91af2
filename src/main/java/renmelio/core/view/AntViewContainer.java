/*
 * Keeps references to one annotation board view and one video view added as children of this
 * FrameLayout, so callers can fetch or remove them later; FrameLayout stacks children in add
 * order, so the view added later draws on top.
 */
package renmelio.core.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AntViewContainer extends FrameLayout {

	public AntViewContainer(Context context) {
		super(context);
	}
	
	/**
	 * @brief 增加标注view
	 * @param paintView
	 */
	public void addPaintBoardView(View paintView) {
		// Only the reference is swapped, so a board view added earlier stays a child unless
		// removed separately.
		mviewAntPaintBoard = paintView;
		super.addView(paintView);
	}
	
	/**
	 * @brief 删除标注view
	 */
	public void removePaintBoardView() {
		removeView(mviewAntPaintBoard);
		mviewAntPaintBoard = null;
	}
	
	/**
	 * @brief 获取标注view
	 * @return 当前布局的标注view
	 */
	public View paintBoardView() {
		return mviewAntPaintBoard;
	}
	
	public void addPlayVideo(View view) {
		// Re-adding the tracked video view returns early, so it never gets added to a parent
		// twice.
		if (view == null || view == null || mviewPlayVideo == view) {
			return;
		}
		mviewPlayVideo = view;
		super.addView(view);
	}
	
	public void removePlayVideo(View view) {
		// Only the tracked video view is removed; any other view or null is ignored.
		if (view != mviewPlayVideo || view == null) {
			return;
		}
		mviewPlayVideo = null;
		super.removeView(view);
	}
	
	public View playVideoView() {
		return mviewPlayVideo;
	}

	private View mviewAntPaintBoard = null;
	private View mviewPlayVideo = null;
}
