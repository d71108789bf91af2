/*
 * Tracks whether the app is in the foreground from activity resume and pause events, and forwards
 * that flag to the chat service binder. On resume it also asks the client to bind again. With no
 * binder it logs and rebinds on every event, so the service link is restored when the user
 * returns.
 */
package com.talvetor.echat.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.client.EChatClient;
import com.talvetor.echat.sdk.IEChatInterface;

@TargetApi(14)
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private static final EchatLogger log = EchatLoggerFactory.getLogger(AppLifecycleHandler.class);

	private IEChatInterface mBinder;
	private EChatClient client;
	private boolean isBackground;
	
	public AppLifecycleHandler(IEChatInterface binder,EChatClient client) {
		this.mBinder = binder;
		this.client = client;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {
		isBackground = false;
		isBackground();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		isBackground = true;
		isBackground();
	}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}

	/**
	 * When the app switches activities, one is paused before the next resumes, so the binder
	 * briefly receives true and then false.
	 */
	private void isBackground(){
		if (null != mBinder) {
			try {
				// The rebind comes before the foreground report, so returning to the app restarts
				// the service even while the old binder is still held.
				if (!isBackground) {
					client.bind();
				}
				mBinder.isBackground(isBackground);
			} catch (RemoteException e) {
				e.printStackTrace();
			}	
		}else {
			log.e("mBinder is null");
			if (client != null) {
				client.bind();
			}			
		}
	}
	
}
