package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.echat.video.tool.DisplayUtil;

/**
 * 标注工具栏的"更多"弹窗，放指示(箭头)和清屏两项。这两项由SDK创建并处理点击，这里只负责
 * 摆放。orientation 0时横排并显示在锚点左侧，1时竖排并显示在锚点上方。
 */
public class ToolBarsMoreWnd extends BasePopupWindows {

	private int mnOrientation;
	private LinearLayout mItemsLayout;

	public ToolBarsMoreWnd(Context context, int orientation) {
		super(context);
		mnOrientation = orientation;
		int padding = DisplayUtil.dip2px(context, 6);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);
		setContentView(root);
	}

	public void addItemIndicate(TextView item) {
		_addItem(item);
	}

	public void addItemClearScreen(TextView item) {
		_addItem(item);
	}

	/**
	 * An item still attached to another parent is moved here.
	 */
	private void _addItem(TextView item) {
		ViewGroup parent = (ViewGroup) item.getParent();
		if (parent != null) {
			parent.removeView(item);
		}
		int margin = DisplayUtil.dip2px(mcontext, 6);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		mItemsLayout.addView(item, lp);
	}

	/**
	 * Closes the window and drops the items, which the SDK creates anew each time.
	 */
	public void clearRes() {
		dismiss();
		mItemsLayout.removeAllViews();
	}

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
		// nothing to release: the items stay until clearRes
	}

	@Override
	public void onViewCreate(View parentView) {
		mItemsLayout = (LinearLayout) parentView;
	}
}
