package renmelio.core.ant.view.zoom;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Observable;
import java.util.Observer;

/**
 * 缩放控制: 平移,缩放,惯性滑动, 并把平移限制在内容范围内.
 * 平移量和速度以视图宽高为单位, 例如 dx = 0.5 表示移动半个视图宽度.
 */
public class DynamicZoomControl implements Observer {

	/**
	 * 动画结束通知
	 */
	public interface ICallBackAnimationFinish {
		void onAnimationFinish();
	}

	/**
	 * 最大缩放, 由视图按内容大小设置
	 */
	public static float MAX_ZOOM = 16.0f;

	/**
	 * Velocity lost per second as a fraction, and the speed (view sizes per second) below which a
	 * fling stops.
	 */
	private static final float FLING_FRICTION = 4.0f;
	private static final float FLING_MIN_VELOCITY = 0.05f;
	private static final long FLING_FRAME_MS = 16;

	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient = null;
	private ICallBackAnimationFinish mAnimationFinishListener = null;
	private final Handler mHandler = new Handler();
	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			_flingStep();
		}
	};

	private float mZoomMin = 1.0f;
	private float mPanMinX = 0.5f;
	private float mPanMaxX = 0.5f;
	private float mPanMinY = 0.5f;
	private float mPanMaxY = 0.5f;
	private boolean mbFlingPermission = true;
	private float mVelocityX = 0;
	private float mVelocityY = 0;
	private long mlLastFlingTime = 0;

	public ZoomState getZoomState() {
		return mState;
	}

	/**
	 * The sizes in the quotient decide the pan limits; a change of them recomputes the limits.
	 */
	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		if (mAspectQuotient != null) {
			mAspectQuotient.deleteObserver(this);
		}
		mAspectQuotient = aspectQuotient;
		mAspectQuotient.addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		initPanLimits();
	}

	public void setFlingAnimationFinishListener(ICallBackAnimationFinish listener) {
		mAnimationFinishListener = listener;
	}

	/**
	 * While false, a fling ends at once instead of animating.
	 */
	public void setFlingPermission(boolean bPermission) {
		mbFlingPermission = bPermission;
	}

	public float getZoomMin() {
		return mZoomMin;
	}

	public void setZoomMin(float zoomMin) {
		mZoomMin = zoomMin;
	}

	public float getPanMinX() {
		return mPanMinX;
	}

	public float getPanMaxX() {
		return mPanMaxX;
	}

	public float getPanMinY() {
		return mPanMinY;
	}

	public float getPanMaxY() {
		return mPanMaxY;
	}

	/**
	 * When the content is smaller than the view on an axis the pan is fixed at the centre (0.5);
	 * otherwise the view may not leave the content. For example content twice as wide as the
	 * view shows half of it, so panX lies in 0.25..0.75.
	 */
	public void initPanLimits() {
		float visibleX = _visibleFractionX();
		float visibleY = _visibleFractionY();
		if (visibleX >= 1.0f) {
			mPanMinX = 0.5f;
			mPanMaxX = 0.5f;
		} else {
			mPanMinX = visibleX / 2;
			mPanMaxX = 1.0f - visibleX / 2;
		}
		if (visibleY >= 1.0f) {
			mPanMinY = 0.5f;
			mPanMaxY = 0.5f;
		} else {
			mPanMinY = visibleY / 2;
			mPanMaxY = 1.0f - visibleY / 2;
		}
	}

	public void pan(float dx, float dy) {
		mState.setPanX(_limit(mState.getPanX() + dx * _visibleFractionX(), mPanMinX, mPanMaxX));
		mState.setPanY(_limit(mState.getPanY() + dy * _visibleFractionY(), mPanMinY, mPanMaxY));
		mState.notifyObservers();
	}

	/**
	 * Zooms by f, keeping the content point under (x, y) in place; x and y are fractions of the
	 * view size. The zoom stays within getZoomMin() and MAX_ZOOM.
	 */
	public void zoom(float f, float x, float y) {
		float oldZoom = mState.getZoom();
		float newZoom = _limit(oldZoom * f, mZoomMin, MAX_ZOOM);
		float focusX = mState.getPanX() + (x - 0.5f) * _visibleFractionX();
		float focusY = mState.getPanY() + (y - 0.5f) * _visibleFractionY();
		mState.setZoom(newZoom);
		initPanLimits();
		mState.setPanX(_limit(focusX - (x - 0.5f) * _visibleFractionX(), mPanMinX, mPanMaxX));
		mState.setPanY(_limit(focusY - (y - 0.5f) * _visibleFractionY(), mPanMinY, mPanMaxY));
		mState.notifyObservers();
	}

	/**
	 * Pans on with the given velocity (view sizes per second), slowing down until it stops or
	 * reaches the limits, then tells the finish listener. A slow fling, or one while flinging is
	 * not permitted, finishes at once.
	 */
	public void startFling(float vx, float vy) {
		stopFling();
		mVelocityX = vx;
		mVelocityY = vy;
		if (!mbFlingPermission || _isSlow()) {
			_finishFling();
			return;
		}
		mlLastFlingTime = SystemClock.uptimeMillis();
		mHandler.postDelayed(mFlingRunnable, FLING_FRAME_MS);
	}

	/**
	 * Stops a running fling without telling the finish listener.
	 */
	public void stopFling() {
		mHandler.removeCallbacks(mFlingRunnable);
	}

	private void _flingStep() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - mlLastFlingTime) / 1000.0f;
		mlLastFlingTime = now;
		float oldPanX = mState.getPanX();
		float oldPanY = mState.getPanY();
		pan(mVelocityX * dt, mVelocityY * dt);
		float decay = Math.max(0, 1.0f - FLING_FRICTION * dt);
		mVelocityX *= decay;
		mVelocityY *= decay;
		boolean bStuck = oldPanX == mState.getPanX() && oldPanY == mState.getPanY();
		if (_isSlow() || bStuck) {
			_finishFling();
		} else {
			mHandler.postDelayed(mFlingRunnable, FLING_FRAME_MS);
		}
	}

	private void _finishFling() {
		mVelocityX = 0;
		mVelocityY = 0;
		if (mAnimationFinishListener != null) {
			mAnimationFinishListener.onAnimationFinish();
		}
	}

	private boolean _isSlow() {
		return Math.abs(mVelocityX) < FLING_MIN_VELOCITY && Math.abs(mVelocityY) < FLING_MIN_VELOCITY;
	}

	/**
	 * Part of the content width the view shows at the current zoom; 1 without sizes.
	 */
	private float _visibleFractionX() {
		if (mAspectQuotient == null || mAspectQuotient.getContentWidth() <= 0) {
			return 1.0f;
		}
		return mAspectQuotient.getViewWidth() / (mState.getZoom() * mAspectQuotient.getContentWidth());
	}

	private float _visibleFractionY() {
		if (mAspectQuotient == null || mAspectQuotient.getContentHeight() <= 0) {
			return 1.0f;
		}
		return mAspectQuotient.getViewHeight() / (mState.getZoom() * mAspectQuotient.getContentHeight());
	}

	private float _limit(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}
}
