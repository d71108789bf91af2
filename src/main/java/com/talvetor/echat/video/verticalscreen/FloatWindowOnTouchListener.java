package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of the floating window. A drag beyond the touch slop reports the new window
 * position through action_move; a release without such a drag is a tap and calls action_up.
 */
public abstract class FloatWindowOnTouchListener implements View.OnTouchListener {

	private final int mTouchSlop;
	private float mDownRawX;
	private float mDownRawY;
	private float mTouchX;
	private float mTouchY;
	private int mStatusBarHeight;
	private boolean mIsMoving;

	public FloatWindowOnTouchListener(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The touch point inside the window, so the window keeps its offset under the finger.
			mTouchX = event.getX();
			mTouchY = event.getY();
			mDownRawX = event.getRawX();
			mDownRawY = event.getRawY();
			mIsMoving = false;
			// Window y is counted below the status bar, while raw coordinates include it.
			Rect frame = new Rect();
			v.getWindowVisibleDisplayFrame(frame);
			mStatusBarHeight = frame.top;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsMoving && (Math.abs(event.getRawX() - mDownRawX) > mTouchSlop
					|| Math.abs(event.getRawY() - mDownRawY) > mTouchSlop)) {
				mIsMoving = true;
			}
			if (mIsMoving) {
				action_move((int) (event.getRawX() - mTouchX),
						(int) (event.getRawY() - mTouchY - mStatusBarHeight));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mIsMoving) {
				action_up();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * @param x new window x in pixels
	 * @param y new window y in pixels, below the status bar
	 */
	public abstract void action_move(int x, int y);

	/**
	 * The window was tapped.
	 */
	public abstract void action_up();
}
