/*
 * Turns the system close-dialogs broadcast into home and recent-apps callbacks. startWatch
 * registers an inner receiver on the stored context and stopWatch removes it. The receiver field
 * also serves as the registered flag, so repeated calls to either one are harmless. The receiver
 * reads the listener field on each broadcast, so the listener can be set or replaced while
 * watching.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键：系统在按Home键("homekey")或长按Home/最近任务键("recentapps")时发出
 * ACTION_CLOSE_SYSTEM_DIALOGS广播。startWatch与stopWatch需成对调用。
 */
public class HomeWatcher {

	/**
	 * Extra of the broadcast that says why the system dialogs were closed.
	 */
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private OnHomePressedListener mListener;
	private InnerReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
	}

	/**
	 * A null listener keeps the receiver registered but ignores the broadcasts.
	 */
	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	/**
	 * Registering again while already watching does nothing.
	 */
	public void startWatch() {
		if (mReceiver == null) {
			mReceiver = new InnerReceiver();
			mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	/**
	 * Unregistering has to use the same context as registering, and it has to happen before that
	 * context is destroyed, or Android reports a leaked receiver.
	 */
	public void stopWatch() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check guards against any other intent reaching this receiver; with no
			// listener the broadcast is dropped.
			if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
				return;
			}
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
				mListener.onHomePressed();
			} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
				mListener.onHomeLongPressed();
			}
		}
	}
}
