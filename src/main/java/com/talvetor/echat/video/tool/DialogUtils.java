/*
 * Builds alert dialogs with one or two buttons through a shared helper that sets the message, adds
 * a title only when one is given, and turns off cancelling; the dialog is shown immediately. The
 * caller's button texts and listeners decide what happens next.
 */
package com.talvetor.echat.video.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示对话框工具类。对话框不能被返回键或点击外部取消，只能通过按钮关闭。
 */
public class DialogUtils {

	/**
	 * 单按钮对话框；title为空时不显示标题
	 */
	public static void showSingleErrorDialog(Context context, String title, String msg,
			String btnText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = _builder(context, title, msg);
		// AlertDialog buttons dismiss the dialog after their listener runs, and a null listener
		// still closes it, so a button is always a way out.
		builder.setPositiveButton(btnText, listener);
		builder.show();
	}

	/**
	 * 双按钮对话框：左侧按钮(leftText)在前，右侧按钮(rightText)在后
	 */
	public static void showDoubleErrorDialog(Context context, String title, String msg,
			String leftText, DialogInterface.OnClickListener leftListener,
			String rightText, DialogInterface.OnClickListener rightListener) {
		AlertDialog.Builder builder = _builder(context, title, msg);
		builder.setNegativeButton(leftText, leftListener);
		builder.setPositiveButton(rightText, rightListener);
		builder.show();
	}

	private static AlertDialog.Builder _builder(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// TextUtils.isEmpty treats null and "" alike, so either one leaves the dialog without a
		// title.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setCancelable(false);
		return builder;
	}
}
