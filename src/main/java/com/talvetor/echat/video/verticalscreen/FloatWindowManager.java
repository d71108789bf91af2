package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the one floating window of the call: adds it to the WindowManager, moves it and removes
 * it. Creating a new window removes the previous one first.
 */
public class FloatWindowManager {

	private static FloatWindowManager sInstance;

	private WindowManager mWindowManager;
	private View mFloatView;
	private WindowManager.LayoutParams mParams;

	private FloatWindowManager(Context context) {
		mWindowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * The window manager is taken from the application context of the first caller.
	 */
	public static synchronized FloatWindowManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FloatWindowManager(context);
		}
		return sInstance;
	}

	public void createFloatWindow(View view, WindowManager.LayoutParams params) {
		removeFloatWindow();
		mFloatView = view;
		mParams = params;
		mWindowManager.addView(view, params);
	}

	/**
	 * Moves the window to x, y (pixels, relative to its gravity). Does nothing while no window is
	 * shown.
	 */
	public void updateViewLayout(int x, int y) {
		if (mFloatView == null) {
			return;
		}
		mParams.x = x;
		mParams.y = y;
		mWindowManager.updateViewLayout(mFloatView, mParams);
	}

	/**
	 * Does nothing while no window is shown, so it may be called repeatedly.
	 */
	public void removeFloatWindow() {
		if (mFloatView != null) {
			mWindowManager.removeView(mFloatView);
			mFloatView = null;
			mParams = null;
		}
	}
}
