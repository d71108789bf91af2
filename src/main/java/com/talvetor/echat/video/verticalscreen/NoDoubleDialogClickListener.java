package com.talvetor.echat.video.verticalscreen;

import android.content.DialogInterface;

/**
 * Dialog button listener that ignores a click coming less than delay milliseconds after the last
 * accepted one. The first click is always accepted.
 */
public abstract class NoDoubleDialogClickListener implements DialogInterface.OnClickListener {

	private final long mDelay;
	private long mLastClickTime = 0;

	public NoDoubleDialogClickListener(long delay) {
		mDelay = delay;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - mLastClickTime > mDelay) {
			mLastClickTime = currentTime;
			onNoDoubleClick(dialog, which);
		}
	}

	public abstract void onNoDoubleClick(DialogInterface dialog, int position);
}
