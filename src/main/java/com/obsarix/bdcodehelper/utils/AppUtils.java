package com.obsarix.bdcodehelper.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * App-wide helpers.
 */
public class AppUtils {

	/**
	 * Puts the text on the system clipboard as plain text.
	 */
	public static void copy2clipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
