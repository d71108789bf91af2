/*
 * Builds a vertical white list of three text items separated by one-pixel grey lines inside a
 * focusable PopupWindow, and forwards item clicks to one listener with the menu as source. Items
 * and lines carry fixed resource IDs, so a user can find and hide them through getContentView().
 * The window opens below an anchor as a drop-down, or above it after the content is measured.
 */
package renmelio.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import tb.tbconfsdk.R;

/**
 * 用户权限弹出菜单: 设为主持人, 设为主讲人, 请出会议, 之间有分隔线. 使用者按需隐藏菜单项.
 */
public class TbPopwndMenu {

	/**
	 * 菜单项点击监听
	 */
	public interface OnActionItemListener {
		void onItemClick(TbPopwndMenu source, View v);
		void onItemCheckChanged(TbPopwndMenu source, View v, boolean check);
	}

	private PopupWindow mPopupWindow = null;
	private LinearLayout mContentView = null;
	private OnActionItemListener mListener = null;

	public TbPopwndMenu(Context context) {
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		mContentView.setBackgroundColor(Color.WHITE);
		// Order matters to the separator rules of the user: host, line one, presenter, line two,
		// kick out.
		_addItem(context, R.id.popwnd_tv_set_host, "设为主持人");
		_addLine(context, R.id.popwnd_img_separate_line_one);
		_addItem(context, R.id.popwnd_tv_set_presenter, "设为主讲人");
		_addLine(context, R.id.popwnd_img_separate_line_two);
		_addItem(context, R.id.popwnd_tv_kickout, "请出会议");

		// The window wraps the content size and is focusable, so it takes key and touch input
		// while shown.
		mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is needed for a touch outside to close the window.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * With a null listener, item clicks do nothing.
	 */
	public void setOnActionItemClickListener(OnActionItemListener listener) {
		mListener = listener;
	}

	/**
	 * @param bBelow true在anchor下方显示, false在上方显示
	 */
	public void showWnd(View anchor, boolean bBelow) {
		if (bBelow) {
			mPopupWindow.showAsDropDown(anchor);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// The content has not been laid out before showing, so it is measured here to learn
			// its height.
			mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// Placing the window's top at the anchor's screen top minus the content height puts
			// its bottom edge on the anchor's top edge. An anchor at y 800 with a 150 px menu
			// gives y 650.
			mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
					location[1] - mContentView.getMeasuredHeight());
		}
	}

	public boolean isShow() {
		return mPopupWindow.isShowing();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private void _addItem(Context context, int id, String text) {
		TextView item = new TextView(context);
		item.setId(id);
		item.setText(text);
		item.setTextColor(Color.BLACK);
		// 12 dp converted to pixels on all four sides, for example 24 px at density 2.0.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after construction still applies.
				if (mListener != null) {
					mListener.onItemClick(TbPopwndMenu.this, v);
				}
			}
		});
		mContentView.addView(item, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void _addLine(Context context, int id) {
		ImageView line = new ImageView(context);
		line.setId(id);
		line.setBackgroundColor(Color.LTGRAY);
		// Full width and one pixel high.
		mContentView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
}
