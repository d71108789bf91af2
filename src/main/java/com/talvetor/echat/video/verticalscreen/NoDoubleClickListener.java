package com.talvetor.echat.video.verticalscreen;

import android.view.View;

/**
 * Click listener that ignores a click coming less than delay milliseconds after the last accepted
 * one. The first click is always accepted.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	private final long mDelay;
	private long mLastClickTime = 0;

	public NoDoubleClickListener(long delay) {
		mDelay = delay;
	}

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - mLastClickTime > mDelay) {
			mLastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
