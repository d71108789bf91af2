/*
 * Keeps one process-wide PhoneStateListener registered for call-state changes and passes each
 * change on to every registered MyPhoneStateListener. getInstance creates the manager and
 * registers with TelephonyManager on first use, using that call's context. Callers then add and
 * remove their callbacks with register, unregister and clear, all of which lock on the callback
 * list.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class PhoneStateListenerManager {

	private static PhoneStateListenerManager INSTANCE = null;

	private ArrayList<MyPhoneStateListener> mListeners = new ArrayList<MyPhoneStateListener>();

	private OnePhoneStateListener mPhoneListener = new OnePhoneStateListener();

	private PhoneStateListenerManager(Context context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public static PhoneStateListenerManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new PhoneStateListenerManager(context);
		}
		return INSTANCE;
	}

	class OnePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			// 有电话打进来 打出去
			synchronized (mListeners) {
				// Iterates over a copy so that a callback can unregister itself or others during
				// dispatch without a ConcurrentModificationException. The lock is reentrant, so
				// such calls from the same thread do not block.
				for (MyPhoneStateListener listener : new ArrayList<MyPhoneStateListener>(mListeners)) {
					listener.onCallStateChanged(state, incomingNumber);
				}
			}
		}
	}

	public void registerPhoneListener(MyPhoneStateListener listener) {
		synchronized (mListeners) {
			// Registering the same listener twice, as judged by equals, has no effect, so each
			// listener gets one callback per change.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void unregisterPhoneListener(MyPhoneStateListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}
	
	public void clearPhoneListener(){
		synchronized (mListeners) {
			// Only the app callbacks are dropped; the system listener stays registered with
			// TelephonyManager.
			mListeners.clear();
		}
	}

	public interface MyPhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber);
	}

}
