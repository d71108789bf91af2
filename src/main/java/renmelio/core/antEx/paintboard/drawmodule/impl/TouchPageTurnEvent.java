/*
 * Decides whether a finished swipe should turn the page and reports "previous" or "next" to one
 * registered listener. The constructor derives a velocity threshold from the system's minimum
 * fling velocity and a distance threshold from a dimension resource. judeChangePageCondition
 * compares the down and up touch positions with those thresholds, picking the X or Y axis by
 * bitmap rotation. Nothing fires until setTouchPageTurnEventListener has been given a non-null
 * listener.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import tb.tbconfsdk.R;

public class TouchPageTurnEvent {
	public interface TouchPageTurnEventListener {
		void			TouchPageTurnEventListener_pagePrevious();
		void			TouchPageTurnEventListener_pageNext();
	};
	/**
	 * Required page-turn speed in pixels per second, set to 50 times the system minimum; for
	 * example, a system minimum of 50 gives 2500.
	 */
	private int					mMinimumFlingVelocity				= -1;		// 最小的速度
	/**
	 * The 600 default applies only until the constructor replaces it with the dimension resource
	 * value, in pixels.
	 */
	private float				FLING_MIN_DISTANCE					= 600.0f;	// 距离过短不予翻页，这个量在fling翻页的时候使用
	/**
	 * Unscaled system minimum fling velocity; getMinimumFlingVelocity returns this value, not the
	 * 50x one.
	 */
	private int					FLING_MIN_VELOCITY					= 0;
	// View的滑动翻页事件监听
	private TouchPageTurnEventListener		mTouchPageTurnEventListener		= null;
	
	public TouchPageTurnEvent (Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		FLING_MIN_VELOCITY = configuration.getScaledMinimumFlingVelocity();
		mMinimumFlingVelocity = FLING_MIN_VELOCITY * 50;// 翻页所需的最小速度为系统最小fling速度的50倍
		FLING_MIN_DISTANCE = context.getResources().getDimension(R.dimen.tb_ant_view_fling_min_distance);
	}
	public void judeChangePageCondition	(final float vX, final float vY, final MotionEvent eventUp, final MotionEvent mCurrentDownEvent, final int rotation, boolean inAnnotationMode) {
		// Annotation mode lowers the bar to 4/9 of the threshold; for example, 2500 * 4 / 9 =
		// 1111.1, which truncates to 1111.
		int minVelocity = inAnnotationMode ? (int)(1.0f * mMinimumFlingVelocity * 4 / 9) : mMinimumFlingVelocity;// 在进入批注模式的时候最小速度变为原来的4/9;
		// Coarse pre-check on either axis; each branch below still requires speed on its own axis.
		if (((Math.abs(vY) > minVelocity) || (Math.abs(vX) > minVelocity))) {//翻页事件的监听
			if ((null != mCurrentDownEvent) && (null != mTouchPageTurnEventListener)) {
				// Only rotations 0 and 180 use the X axis; every other value, not just 90 and 270,
				// falls to the Y axis.
				if (rotation == 0 || rotation == 180) {
					// A leftward swipe (down X minus up X beyond the distance) means next page at
					// rotation 0 and previous page at 180; the rightward case is mirrored.
					if (((mCurrentDownEvent.getX() - eventUp.getX()) > FLING_MIN_DISTANCE) && (Math.abs(vX) > minVelocity)) {
						if (rotation == 0) {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pageNext(); // 向左滑动
						} else {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pagePrevious(); // 向左滑动
						}
					} else if ((eventUp.getX() - mCurrentDownEvent.getX()) > FLING_MIN_DISTANCE && (Math.abs(vX) > minVelocity)) {
						if (rotation == 0) {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pagePrevious(); // 向右滑动
						} else {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pageNext(); // 向右滑动
						}
					}
				} else {
					// An upward swipe means previous page only at rotation 90 and next page for
					// any other vertical rotation; the downward case is mirrored.
					if (((mCurrentDownEvent.getY() - eventUp.getY()) > FLING_MIN_DISTANCE) && (Math.abs(vY) > minVelocity)) {
						if (rotation == 90) {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pagePrevious(); // 向上滑动
						} else {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pageNext(); // 向上滑动
						}
					} else if ((eventUp.getY() - mCurrentDownEvent.getY()) > FLING_MIN_DISTANCE && (Math.abs(vY) > minVelocity)) {
						if (rotation == 90) {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pageNext(); // 向下滑动
						} else {
							mTouchPageTurnEventListener.TouchPageTurnEventListener_pagePrevious(); // 向下滑动
						}
					}
				}
			}
		}
	}
	public int getMinimumFlingVelocity() {
		return FLING_MIN_VELOCITY;
	}
	public void setTouchPageTurnEventListener (TouchPageTurnEventListener touchPageTurnEventListener) {
		mTouchPageTurnEventListener = touchPageTurnEventListener;
	}
};
