package com.obsarix.bdcodehelper.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.fenriza.chengdutkt.R;

/**
 * Fills the title bar included in a screen's layout: the bar R.id.titlebar with the title
 * R.id.titlebar_tv, the back view R.id.titlebar_tv_left and the right action R.id.titlebar_tv_right.
 * Every setter returns the builder, so calls chain.
 */
public class TitleBuilder {
	private View viewTitle;
	private TextView tvTitle;
	private TextView tvLeft;
	private TextView tvRight;

	public TitleBuilder(Activity context) {
		this(context.findViewById(R.id.titlebar));
	}

	/**
	 * @param view the title bar itself, or any layout that contains it
	 */
	public TitleBuilder(View view) {
		View bar = view.findViewById(R.id.titlebar);
		viewTitle = bar != null ? bar : view;
		tvTitle = (TextView) viewTitle.findViewById(R.id.titlebar_tv);
		tvLeft = (TextView) viewTitle.findViewById(R.id.titlebar_tv_left);
		tvRight = (TextView) viewTitle.findViewById(R.id.titlebar_tv_right);
	}

	public TitleBuilder setTitleText(String text) {
		tvTitle.setText(text);
		return this;
	}

	public TitleBuilder setLeftText(String text) {
		tvLeft.setText(text);
		tvLeft.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * An empty text hides the right action.
	 */
	public TitleBuilder setRightText(String text) {
		tvRight.setText(text);
		tvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
		tvLeft.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
		tvRight.setOnClickListener(listener);
		return this;
	}

	public TextView getTvLeft() {
		return tvLeft;
	}

	public View getRootView() {
		return viewTitle;
	}
}
