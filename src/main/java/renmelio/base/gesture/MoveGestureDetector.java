/*
 * Tracks the average position of all fingers on each touch event. While a gesture is in progress,
 * each move hands the change in that average to the listener. Down and pointer-up events only move
 * the focus and zero the delta.
 */
package renmelio.base.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势检测: 焦点为所有触点的平均位置, 每次移动把焦点的位移交给监听者.
 * 触点数变化时重新取焦点, 所以增减手指不会产生跳动.
 */
public class MoveGestureDetector {

	/**
	 * 拖动监听
	 */
	public static abstract class SimpleOnMoveGestureListener {
		/**
		 * @return true表示已处理
		 */
		public abstract boolean onMove(MoveGestureDetector detector);
	}

	private final SimpleOnMoveGestureListener mListener;
	/**
	 * The same PointF is reused for every event, so a caller that keeps it will see it change on
	 * the next event.
	 */
	private final PointF mFocusDelta = new PointF();
	private float mFocusX;
	private float mFocusY;
	/**
	 * Set by any down event and cleared by up or cancel; moves outside a gesture are not reported.
	 */
	private boolean mbInProgress = false;

	public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			_updateFocus(event, -1);
			// A fresh focus has no movement yet, so the first move is measured from here.
			mFocusDelta.set(0, 0);
			mbInProgress = true;
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifting pointer is left out, so the focus is where the remaining fingers are.
			_updateFocus(event, event.getActionIndex());
			// With fingers at (0,0) and (100,0), the focus is (50,0). Lifting the second finger
			// moves the focus to (0,0) without reporting a jump.
			mFocusDelta.set(0, 0);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mbInProgress) {
				return false;
			}
			float oldFocusX = mFocusX;
			float oldFocusY = mFocusY;
			_updateFocus(event, -1);
			mFocusDelta.set(mFocusX - oldFocusX, mFocusY - oldFocusY);
			return mListener.onMove(this);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mbInProgress = false;
			mFocusDelta.set(0, 0);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 焦点相对上一次事件的位移
	 */
	public PointF getFocusDelta() {
		return mFocusDelta;
	}

	public float getFocusX() {
		return mFocusX;
	}

	public float getFocusY() {
		return mFocusY;
	}

	private void _updateFocus(MotionEvent event, int skipIndex) {
		float sumX = 0;
		float sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skipIndex) {
				continue;
			}
			sumX += event.getX(i);
			sumY += event.getY(i);
			count++;
		}
		// If no pointer is counted, the previous focus stays as it was and no division by zero
		// happens.
		if (count > 0) {
			mFocusX = sumX / count;
			mFocusY = sumY / count;
		}
	}
}
