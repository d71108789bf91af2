package com.talvetor.echat.video.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the call screens.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * True when the call ended through this user's own action (cancel or timeout on the inviting
	 * side). The screens then report status 5 when they finish.
	 */
	protected boolean isMyOperation = false;
}
