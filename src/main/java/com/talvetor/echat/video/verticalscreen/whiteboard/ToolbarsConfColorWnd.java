package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvetor.echat.R;
import com.talvetor.echat.video.tool.DisplayUtil;

/**
 * 标注画笔设置弹窗：五种颜色和两种线宽。orientation 0时横排，显示在画笔设置按钮左侧；
 * 1时(标注横屏，工具栏旋转90度)竖排，显示在按钮上方。点击任一项回调OnActionItemClickListener。
 */
public class ToolbarsConfColorWnd extends BasePopupWindows implements View.OnClickListener {

	private int mnOrientation;
	private View mColorRed;
	private View mColorBlue;
	private View mColorBlack;
	private View mColorYellow;
	private View mColorGreen;
	private OnActionItemClickListener mListener;

	public ToolbarsConfColorWnd(Context context, int orientation) {
		super(context);
		mnOrientation = orientation;
		int itemSize = DisplayUtil.dip2px(context, 32);
		int padding = DisplayUtil.dip2px(context, 6);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);

		_addItem(root, R.id.toolbar_view_color_red, itemSize, padding);
		_addItem(root, R.id.toolbar_view_color_blue_dark, itemSize, padding);
		_addItem(root, R.id.toolbar_view_color_black, itemSize, padding);
		_addItem(root, R.id.toolbar_view_color_yellow, itemSize, padding);
		_addItem(root, R.id.toolbar_view_color_green_dark, itemSize, padding);
		// The line items show a thin and a thick stroke.
		_addLineItem(root, R.id.toolbar_ll_line_style_one, itemSize, padding, DisplayUtil.dip2px(context, 1));
		_addLineItem(root, R.id.toolbar_ll_line_style_two, itemSize, padding, DisplayUtil.dip2px(context, 4));
		setContentView(root);
	}

	private void _addItem(LinearLayout root, int id, int size, int margin) {
		View item = new View(mcontext);
		item.setId(id);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.setMargins(margin, margin, margin, margin);
		root.addView(item, lp);
	}

	private void _addLineItem(LinearLayout root, int id, int size, int margin, int lineWidth) {
		LinearLayout item = new LinearLayout(mcontext);
		item.setGravity(Gravity.CENTER);
		View line = new View(mcontext);
		line.setBackgroundColor(Color.BLACK);
		item.addView(line, new LinearLayout.LayoutParams(size, lineWidth));
		item.setId(id);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.setMargins(margin, margin, margin, margin);
		root.addView(item, lp);
	}

	public void setColorRed(int color) {
		mColorRed.setBackgroundColor(color);
	}

	public void setColorBlue(int color) {
		mColorBlue.setBackgroundColor(color);
	}

	public void setColorBlack(int color) {
		mColorBlack.setBackgroundColor(color);
	}

	public void setColorYellow(int color) {
		mColorYellow.setBackgroundColor(color);
	}

	public void setColorGreen(int color) {
		mColorGreen.setBackgroundColor(color);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onItemClick(this, v);
		}
	}

	/**
	 * The anchor's on-screen location is its top left corner when upright. Under the 90 degree
	 * rotation of the landscape annotation it is the visual top right corner, so the anchor's
	 * visual centre is then at x - height / 2.
	 */
	@Override
	public void onShow(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int x;
		int y;
		if (mnOrientation == 0) {
			x = location[0] - getPopWidth();
			y = location[1] + (anchor.getHeight() - getPopHeight()) / 2;
		} else {
			x = location[0] - anchor.getHeight() / 2 - getPopWidth() / 2;
			y = location[1] - getPopHeight();
		}
		mwndPop.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	@Override
	public void onDismiss() {
		// nothing to release: the items stay for the next show
	}

	/**
	 * Every item of the window reports its clicks here; the swatches are kept for their colors.
	 */
	@Override
	public void onViewCreate(View parentView) {
		mColorRed = parentView.findViewById(R.id.toolbar_view_color_red);
		mColorBlue = parentView.findViewById(R.id.toolbar_view_color_blue_dark);
		mColorBlack = parentView.findViewById(R.id.toolbar_view_color_black);
		mColorYellow = parentView.findViewById(R.id.toolbar_view_color_yellow);
		mColorGreen = parentView.findViewById(R.id.toolbar_view_color_green_dark);
		ViewGroup root = (ViewGroup) parentView;
		for (int i = 0; i < root.getChildCount(); i++) {
			root.getChildAt(i).setOnClickListener(this);
		}
	}

	public interface OnActionItemClickListener {
		void onItemClick(ToolbarsConfColorWnd source, View view);
	}
}
