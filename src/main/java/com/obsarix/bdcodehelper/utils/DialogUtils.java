/*
 * Builds and shows confirm dialogs. The three short overloads fill in the default button texts and
 * a null title or negative listener, then hand off to the full form, which builds an AlertDialog,
 * shows it and returns it so the caller can dismiss it later.
 */
package com.obsarix.bdcodehelper.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs. Without a title only the message shows; without a negative listener the
 * cancel button just closes the dialog.
 */
public class DialogUtils {

	public static AlertDialog showCommonDialog(Context context, String msg,
			DialogInterface.OnClickListener positiveListener) {
		return showCommonDialog(context, null, msg, "确定", "取消", positiveListener, null);
	}

	public static AlertDialog showCommonDialog(Context context, String msg,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		return showCommonDialog(context, null, msg, "确定", "取消", positiveListener, negativeListener);
	}

	public static AlertDialog showCommonDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener positiveListener) {
		return showCommonDialog(context, title, msg, "确定", "取消", positiveListener, null);
	}

	public static AlertDialog showCommonDialog(Context context, String title, String msg,
			String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// StringUtils.isEmpty treats both null and an empty string as no title, so either one
		// leaves the dialog untitled.
		if (!StringUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		AlertDialog dialog = builder.create();
		// The dialog is shown before it is returned, so callers get one already on screen.
		dialog.show();
		return dialog;
	}
}
