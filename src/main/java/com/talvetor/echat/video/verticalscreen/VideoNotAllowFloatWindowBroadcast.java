/*
 * Shows a one-button error dialog carrying the no-float-window message whenever the host activity
 * receives a broadcast with floatWindowNotAllowAction. The owner builds it with a
 * FragmentActivity, calls register to start listening, and calls unregister on the same instance
 * to stop.
 */
package com.talvetor.echat.video.verticalscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import com.talvetor.echat.R;
import com.talvetor.echat.video.tool.DialogUtils;

public class VideoNotAllowFloatWindowBroadcast {
	private InnerReceiver mReceiver;
	private FragmentActivity mActivity;
	/**
	 * Public, static and not final; register reads it each time it builds a filter, so a later
	 * change doesn't affect a receiver that is already registered.
	 */
	public static String floatWindowNotAllowAction = "com.videonotallowfloatwindowbroadcast";

	public VideoNotAllowFloatWindowBroadcast(FragmentActivity activity) {
		mActivity = activity;
		mReceiver = new InnerReceiver();
	}

	public void register() {
		// Both register and unregister do nothing when the activity is null.
		if (mActivity != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(floatWindowNotAllowAction);
			mActivity.registerReceiver(mReceiver, filter);
		}
	}
	
	public void unregister() {
		if (mActivity != null) {
			// Android throws IllegalArgumentException for a receiver that is not registered, so
			// call this only after register.
			mActivity.unregisterReceiver(mReceiver);
		}
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = context
					.getString(R.string.video_detail_dialog_no_float);
			String positiveButtonText = "确定";
			DialogUtils.showSingleErrorDialog(context, null, message,
					positiveButtonText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The button only closes the dialog and takes no other action.
							dialog.dismiss();
						}
					});
		}
	}
}
