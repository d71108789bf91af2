/*
 * Shows long toasts through a static Handler bound to the main looper, so the show methods can be
 * called from any thread. Each show call checks its input and posts a message whose what code
 * picks normal or centred placement. The handler then builds and shows the toast on the main
 * thread and keeps it in a static field. hideToast removes pending messages, drops the handler so
 * the next show creates a new one, and cancels the last toast.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐丝工具类
 */
public class ToastUtils {
	private static Toast toast;
	private static MyHandler handler;
	/**
	 * Message codes that select the placement and let hideToast remove both kinds of pending
	 * message.
	 */
	public static final int WHAT_NORMAL = 11;
	public static final int WHAT_CENTRY = 12;

	public static void show(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}

		sendHandler(context, msg, WHAT_NORMAL);
	}

	public static void show(Context context, int msgResId) {
		if (context == null) {
			return;
		}

		// If the resource resolves to an empty string, the String overload then drops it.
		String msg = context.getString(msgResId);
		show(context, msg);
	}

	/**
	 * 在屏幕中间显示吐丝
	 */
	public static void showCenter(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}

		sendHandler(context, msg, WHAT_CENTRY);
	}

	/**
	 * 在屏幕中间显示吐丝
	 * 
	 * @param context
	 * @param msgResId
	 */
	public static void showCenter(Context context, int msgResId) {
		if (context == null) {
			return;
		}

		String msg = context.getString(msgResId);
		showCenter(context, msg);
	}

	public static void hideToast() {
		if (handler != null) {
			handler.removeMessages(WHAT_NORMAL);
			handler.removeMessages(WHAT_CENTRY);
			handler = null;
		}

		if (toast != null) {
			toast.cancel();
		}
	}

	private static void sendHandler(Context context, String msg, int what) {
		if (handler == null) {
			// The handler is made on first use with that call's context, and it keeps only the
			// application context, so no activity is held by the static field.
			handler = new MyHandler(context);
		}

		Message message = handler.obtainMessage(what);
		message.obj = msg;
		handler.sendMessage(message);
	}

	private static class MyHandler extends Handler {
		public Context mCcontext;

		public MyHandler(Context context) {
			// 声明在主线程
			super(Looper.getMainLooper());
			mCcontext = context.getApplicationContext();
		}

		public MyHandler(Context context, Looper looper) {
			super(looper);
			mCcontext = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == WHAT_NORMAL) {
				String m = (String) msg.obj;
				// Each message makes a new toast and overwrites the field, so hideToast can cancel
				// only the most recent one.
				toast = Toast.makeText(mCcontext, m, Toast.LENGTH_LONG);
				toast.show();
			} else if (msg.what == WHAT_CENTRY) {

				String m = (String) msg.obj;
				toast = Toast.makeText(mCcontext, m, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

}
