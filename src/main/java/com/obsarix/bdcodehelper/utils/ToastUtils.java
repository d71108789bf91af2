package com.obsarix.bdcodehelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. One toast is kept and reused, so a new message replaces the one on screen
 * instead of queueing behind it.
 */
public class ToastUtils {
	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		if (toast == null) {
			// The application context keeps the shared toast from holding an activity.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
