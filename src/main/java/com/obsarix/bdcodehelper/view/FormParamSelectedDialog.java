package com.obsarix.bdcodehelper.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Bottom sheet listing the caller's choices. The screen behind is dimmed while it shows. A tap on
 * a choice goes to the caller's listener, which closes the sheet itself through
 * getmPopWindow().disMiss().
 */
public class FormParamSelectedDialog {
	private Activity activity;
	private List<String> params;
	private AdapterView.OnItemClickListener itemClickListener;
	private SelectPopWindow mPopWindow;

	public FormParamSelectedDialog(Activity activity, List<String> params,
			AdapterView.OnItemClickListener itemClickListener) {
		this.activity = activity;
		this.params = params;
		this.itemClickListener = itemClickListener;
	}

	public void show() {
		if (mPopWindow == null) {
			mPopWindow = new SelectPopWindow(createContentView());
		}
		if (!mPopWindow.isShowing()) {
			setBackgroundAlpha(0.5f);
			mPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * The sheet, or null before the first show.
	 */
	public SelectPopWindow getmPopWindow() {
		return mPopWindow;
	}

	private View createContentView() {
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, params));
		listView.setOnItemClickListener(itemClickListener);
		return listView;
	}

	private void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * The popup behind the sheet. However it closes (disMiss, back key, a touch outside), the
	 * screen behind gets its full brightness back.
	 */
	public class SelectPopWindow extends PopupWindow {

		SelectPopWindow(View contentView) {
			super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			setOutsideTouchable(true);
			// A background is needed for outside touches and the back key to close the popup.
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1f);
				}
			});
		}

		public void disMiss() {
			if (isShowing()) {
				dismiss();
			}
		}
	}
}
