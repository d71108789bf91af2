/*
 * Routes touch input on a paint board view either to pan, zoom and fling handling or to a stroke
 * module. When the stroke type is 0, or a second finger joined during annotation, velocity is
 * tracked from down to up. On up the content either flings or snaps back, and then the page-turn
 * check runs. Otherwise events go to AntTouchStrokeModule. The class implements its helpers'
 * listener interfaces and forwards their callbacks to one TouchModuleListener. initModule must be
 * called after construction to wire those helper listeners; unInitModule unwires them and recycles
 * the tracked events.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl.touch;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;

import renmelio.base.gesture.MoveGestureDetector;
import renmelio.core.antEx.paintboard.drawmodule.impl.TouchFlingEvent;
import renmelio.core.antEx.paintboard.drawmodule.impl.TouchPageTurnEvent;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.AntStrokeConfigListener;
import renmelio.core.antEx.paintboard.view.AntPaintBoardView;
import renmelio.core.antEx.paintboard.view.AntPaintBoardViewKit;

public class AntTouchModuleImpl implements View.OnTouchListener,
											AntStrokeConfigListener,
											TouchFlingEvent.TouchFlingEventListener,
											TouchPageTurnEvent.TouchPageTurnEventListener,
											AntTouchStrokeModule.AntTouchStrokeListener {
	/**
	 * For pagePrevious and pageNext, a return of -1 means no page change happened, and the
	 * page-turn animation is then skipped.
	 */
	public interface TouchModuleListener {
		int				TouchModuleListener_sendStroke(boolean clearSendStroke);
		int				TouchModuleListener_pagePrevious();
		int				TouchModuleListener_pageNext();
		void			TouchModuleListener_addPointToStrokeList(float x, float y);
		void			TouchModuleListener_clearSendPointList();
		boolean 		TouchModuleListener_drawPathOnScreen(Path path, Paint paint);
		void 			TouchModuleListener_drawPathOnAnnotationCache (Path path, PointF moveToPoint);
		void 			TouchModuleListener_isAnnotationModeChangedWhenStroking (int newType, boolean isFull);
		void 			TouchModuleListener_drawArrow(float x, float y);
	};
	
	private AntPaintBoardViewKit				mImageZoomViewKit			= null;
	private ScaleGestureDetector				mScaleDetector				= null;
	private MoveGestureDetector					mMoveDetector				= null;
	
	private TouchFlingEvent						mTouchFlingEvent			= null;
	private AntTouchStrokeModule				mAntTouchStrokeModule		= null;
	private TouchPageTurnEvent					mTouchPageTurnEvent			= null;
	private TouchModuleListener 				mTouchModuleListener 		= null;
	
	/**
	 * While true, touches take the pan path even though a non-zero stroke type is set.
	 */
	private boolean								mbDoublePointInAnnotation	= false;	// 批注模式下进入了双指操作
	private VelocityTracker						mVelocityTracker			= null;
	/**
	 * Copy of the gesture's start event, owned here; it is recycled before each replacement, on up
	 * and in unInitModule.
	 */
	private MotionEvent 						mCurrentDownEvent 			= null;
	
	private int									mnBitmapRotation			= 0;
    /**
     * onViewSizeChanged clears this while a finger is down; every up that has a tracker sets it
     * back to true.
     */
    private boolean 						mbTurnPageEnabled			= true;	// 视图尺寸变化后，本次抬起时不进行翻页判断
	
	/**
	 * The kit must really be an AntPaintBoardView, because it is cast to that type here and in
	 * several methods below. Helper listeners stay unset until initModule runs.
	 */
	public AntTouchModuleImpl (final AntPaintBoardViewKit imageZoomViewKit, Context context) {
		mImageZoomViewKit = imageZoomViewKit;
		((AntPaintBoardView)mImageZoomViewKit).setOnTouchListener(this);
		mScaleDetector = new ScaleGestureDetector (context, new ScaleListener());
		mMoveDetector = new MoveGestureDetector (context, new MoveListener());
		mTouchFlingEvent = new TouchFlingEvent(context);
		mTouchPageTurnEvent = new TouchPageTurnEvent(context);
		mAntTouchStrokeModule = new AntTouchStrokeModule();
	}
	public void initModule() {
		mTouchFlingEvent.setTouchFlingEventListener(this);
		mAntTouchStrokeModule.setAntTouchStrokeListener(this);
		mTouchPageTurnEvent.setTouchPageTurnEventListener(this);
	}
	public void unInitModule() {
		mnBitmapRotation = 0;
		if (null != mVelocityTracker) {
			mVelocityTracker.recycle();
		}
		mVelocityTracker = null;
		if (null != mCurrentDownEvent) {
			mCurrentDownEvent.recycle();
		}
		mCurrentDownEvent = null;
		mTouchFlingEvent.setTouchFlingEventListener(null);
		mAntTouchStrokeModule.setAntTouchStrokeListener(null);
		mTouchPageTurnEvent.setTouchPageTurnEventListener(null);
	}
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		boolean handled = true;
		// Both detectors see every event in every mode; their listeners check the mode themselves.
		mScaleDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		
		if((0 == mAntTouchStrokeModule.getStrokeType()) || mbDoublePointInAnnotation) {
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// A new touch halts any running fling so the content stops under the finger.
					mTouchFlingEvent.stopAllFling();							// 停止所有的fling动画
					if(null == mVelocityTracker) {								// 初始化速度追踪
						mVelocityTracker = VelocityTracker.obtain();
					}
					else {
						mVelocityTracker.clear();
					}
					if (null != mCurrentDownEvent) {
						mCurrentDownEvent.recycle();
					}
					mVelocityTracker.addMovement(event);
					mCurrentDownEvent = MotionEvent.obtain(event);				// 获取第一次按下的触点坐标点
					break;
				case MotionEvent.ACTION_UP:
					// Clearing the flag restores annotation: the listener is notified, the fling
					// is stopped and bounds are re-clamped before fling handling continues.
					if (mbDoublePointInAnnotation) {
						// 批注模式画线过程中再增加一指后抬起，恢复为批注模式
						_setDoublePointInAnnotation(false);
					}
					if(null != mVelocityTracker) {
						mVelocityTracker.addMovement(event);		
						mVelocityTracker.computeCurrentVelocity(1000);		// Units per second
						float vX = mVelocityTracker.getXVelocity();
						float vY = mVelocityTracker.getYVelocity();
						float maxVelocity = Math.max(Math.abs(vX), Math.abs(vY));
						// The fling threshold is 1.5x the raw system minimum (50 gives 75 px/s),
						// far below the page-turn threshold. The fling runs opposite to the
						// finger's velocity.
						if (maxVelocity >= mTouchPageTurnEvent.getMinimumFlingVelocity() * 1.5) {
							mTouchFlingEvent.startFling (-vX, -vY);
						}
						else {
							// Slow release: snap back by the out-of-bounds offsets; if both are
							// zero, completion is reported at once.
							float xOffset = mTouchFlingEvent.getResetOffsetX(mImageZoomViewKit.getDisplayRect(), mImageZoomViewKit.getViewWidth());
							float yOffset = mTouchFlingEvent.getResetOffsetY(mImageZoomViewKit.getDisplayRect(), mImageZoomViewKit.getViewHeight());
							if (0.0f == xOffset & 0.0f == yOffset) {
								TouchFlingEventListener_allAnimationIsFinished();
							}
							else {
								if (0.0f != xOffset) {
									mTouchFlingEvent.resetFlingX (xOffset);
								}
								if (0.0f != yOffset) {
									mTouchFlingEvent.resetFlingY (yOffset);
								}
							}
						}
						// The page-turn check must run before mCurrentDownEvent is recycled below,
						// since it measures distance from that event.
						if (mbTurnPageEnabled) {
							_judgeChangePageCondition(vX, vY, event);
						}
						mbTurnPageEnabled = true;
						//释放操作
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					if (null != mCurrentDownEvent) {
						mCurrentDownEvent.recycle();
						mCurrentDownEvent = null;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// A missing tracker means this branch saw no DOWN, so this move becomes the
					// start point for both velocity and page-turn distance.
					if (null == mVelocityTracker) {
						mVelocityTracker = VelocityTracker.obtain();
						mCurrentDownEvent = MotionEvent.obtain(event);		// 获取第一次按下的触点坐标点(多点模式下,前一个手指抬起来的时候就相当于重新按下第二个手指)
					}
					mVelocityTracker.addMovement(event);
					break;
			}
		}
		else {
			// Any stroke type other than 0 outside two-finger mode hands the event to the stroke
			// module, and its result is returned.
			handled = mAntTouchStrokeModule.OnTouch(event, mImageZoomViewKit.getDisplayRect());
		}
		return handled;
	}
	@Override
	public void setStrokeType(int type) {
		mAntTouchStrokeModule.setStrokeType(type);
		// 当进入这些批注模式的时候，如果本身正在fling，则停止fling
		boolean inOperation =  (1 == type ||
								6 == type ||
								4 == type) ? true : false;
		if(inOperation) {
			if(mTouchFlingEvent.isAnimationFlinging()) {
				mTouchFlingEvent.stopAllFling();
				((AntPaintBoardView)mImageZoomViewKit).checkMatrixBounds(true);
				mImageZoomViewKit.invalidateView();
			}
		}
		if(0 == type) {
			clearScreen();
		}
	}
	@Override
	public void setStrokeColor(int color) {
		mAntTouchStrokeModule.setStrokeColor(color);
	}
	@Override
	public void setStrokeWidth(float transformWidth) {
		mAntTouchStrokeModule.setStrokeWidth(transformWidth);
	}
	@Override
	public float AntTouchStrokeListener_getScale() {
		return getScale();
	}
	@Override
	public void AntTouchStrokeListener_addPointToStrokeList(float x, float y) {
		if (null != mTouchModuleListener) {
			mTouchModuleListener.TouchModuleListener_addPointToStrokeList(x, y);
		}
	}
	@Override
	public void AntTouchStrokeListener_drawPathOnScreen (Path path, Paint paint) {
		if (null != mTouchModuleListener) {
			mTouchModuleListener.TouchModuleListener_drawPathOnScreen(path, paint);
		}
	}
	@Override
	public void AntTouchStrokeListener_clearSendPointList() {
		if (null != mTouchModuleListener) {
			mTouchModuleListener.TouchModuleListener_clearSendPointList();
		}
	}
	@Override
	public void AntTouchStrokeListener_setDoublePointInAnnotation(boolean doublePointInAnnotation) {
		// Before the switch, rubber mode (type 4) sends its leftover strip and other types discard
		// pending points; the listener is then told (isFull false). The flag is updated even when
		// no listener is set.
		if (null != mTouchModuleListener) {
			// 在切换前处理
			if (4 == mAntTouchStrokeModule.getStrokeType()) {
				mAntTouchStrokeModule.sendTheLeftStrokeInRubberMode();// 发送橡皮擦模式下剩余的条带
			}
			else {
				mTouchModuleListener.TouchModuleListener_clearSendPointList();
			}
			mTouchModuleListener.TouchModuleListener_isAnnotationModeChangedWhenStroking (mAntTouchStrokeModule.getStrokeType(), false);
		}
		_setDoublePointInAnnotation (doublePointInAnnotation);
	}
	@Override
	public void AntTouchStrokeListener_drawPathOnAnnotationCache(Path path, PointF moveToPoint) {
		if (null != mTouchModuleListener) {
			mTouchModuleListener.TouchModuleListener_drawPathOnAnnotationCache(path, moveToPoint);
		}
	}
	@Override
	public void AntTouchStrokeListener_invalidateView() {
		mImageZoomViewKit.invalidateView();
	}
	@Override
	public void AntTouchStrokeListener_sendStroke(boolean clearSendStroke) {
		// This call is not null-checked, so a listener must be set before the stroke module can
		// send.
		mTouchModuleListener.TouchModuleListener_sendStroke(clearSendStroke);
	}
	@Override
	public void AntTouchStrokeListener_drawArrow(float finishX, float finishY) {
		if (null != mTouchModuleListener) {
			mTouchModuleListener.TouchModuleListener_drawArrow (finishX, finishY);
		}
	}
	
	// 翻页成功后播放翻页动画
	@Override
	public void TouchPageTurnEventListener_pagePrevious() {
		// The animation plays only when the listener reports success and a background bitmap
		// exists. Previous slides by negative view width, next by positive.
		int nRet = -1;
		if (null != mTouchModuleListener) {
			nRet = mTouchModuleListener.TouchModuleListener_pagePrevious();
		}
		if (-1 != nRet) {
			mTouchFlingEvent.stopAllFling();
			if (!mImageZoomViewKit.isBackgroundBitmapNull()) {
				mTouchFlingEvent.changePageFlinging(-mImageZoomViewKit.getViewWidth());
			}
		}
	}
	@Override
	public void TouchPageTurnEventListener_pageNext() {
		int nRet = -1;
		if (null != mTouchModuleListener) {
			nRet = mTouchModuleListener.TouchModuleListener_pageNext();
		}
		if (-1 != nRet) {
			mTouchFlingEvent.stopAllFling();
			if (!mImageZoomViewKit.isBackgroundBitmapNull()) {
				mTouchFlingEvent.changePageFlinging(mImageZoomViewKit.getViewWidth());
			}
		}
	}
	
	@Override
	public void TouchFlingEventListener_translate(float dx, float dy) {
		// Fling steps move the matrix and clamp it; the invalidate is needed because this path
		// does not redraw on its own.
		mImageZoomViewKit.getBitmapMatrix().postTranslate(dx, dy);
		checkAndDisplayMatrix();
		mImageZoomViewKit.invalidateView();	// 在单独fling回来的时候,不会自己调用invalidate()
	}
	@Override
	public boolean TouchFlingEventListener_isXDirectionOutOrInBorder() {
		// In getOutBorder, indices 0 and 2 are read as the horizontal edges and 1 and 3 as the
		// vertical ones.
		boolean[] outBorder = ((AntPaintBoardView)mImageZoomViewKit).getOutBorder();
		return (outBorder[0] || outBorder[2]);
	}
	@Override
	public boolean TouchFlingEventListener_isYDirectionOutOrInBorder() {
		boolean[] outBorder = ((AntPaintBoardView)mImageZoomViewKit).getOutBorder();
		return (outBorder[1] || outBorder[3]);
	}
	@Override
	public void TouchFlingEventListener_onXDirectionMoveAnimationEndChecked() {
		// When the X movement animation ends, a second animation pulls the content back by the
		// computed out-of-bounds offset.
		float xOffset = mTouchFlingEvent.getResetOffsetX (mImageZoomViewKit.getDisplayRect(), mImageZoomViewKit.getViewWidth());
		mTouchFlingEvent.resetFlingX (xOffset);
	}
	@Override
	public void TouchFlingEventListener_onYDirectionMoveAnimationEndChecked() {
		float yOffset = mTouchFlingEvent.getResetOffsetY (mImageZoomViewKit.getDisplayRect(), mImageZoomViewKit.getViewHeight());
		mTouchFlingEvent.resetFlingY (yOffset);
	}
	@Override
	public void TouchFlingEventListener_allAnimationIsFinished() {
		mImageZoomViewKit.allAnimationIsFinished();
	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			boolean handled = false;
			// The combined test reduces to stroke type 0, so two-finger mode during annotation can
			// pan but never zoom.
			if (((0 == mAntTouchStrokeModule.getStrokeType()) || mbDoublePointInAnnotation) &&
				(0 == mAntTouchStrokeModule.getStrokeType())) {// 只有非批注模式才可以放大缩小
				handled = true;
				float scaleFactor = detector.getScaleFactor();
				// Zooming in is allowed only below max scale, and zooming out only above min
				// scale; for example, at max scale a factor of 1.1 is ignored while 0.9 applies.
				if (((getScale() < mImageZoomViewKit.getMaxScale()) || (scaleFactor < 1f)) && ((getScale() > mImageZoomViewKit.getMinScale()) || (scaleFactor > 1f))) {
					mImageZoomViewKit.getBitmapMatrix().postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
			}
			return handled;
		}
	};
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			boolean handled = false;
			if (((0 == mAntTouchStrokeModule.getStrokeType()) || mbDoublePointInAnnotation)) {
				PointF d = detector.getFocusDelta();
				float dx = d.x;
				float dy = d.y;
				boolean[] bOutBorder = ((AntPaintBoardView)mImageZoomViewKit).getOutBorder();
				// Past a border the drag gives resistance: a 40 px move becomes 5 px.
				if (bOutBorder[2] || bOutBorder[0]) {
					dx /= 8.0f;// 需要将移动的速度变得小一些
				}
				if (bOutBorder[1] || bOutBorder[3]) {
					dy /= 8.0f;// 需要将移动的速度变得小一些
				}
				mImageZoomViewKit.getBitmapMatrix().postTranslate(dx, dy);
				checkAndDisplayMatrix();
				handled = true;
			}
			return handled;
		}
	};
	
	public float getScale () {
		return mImageZoomViewKit.getBitmapScale();
	}
	/**
	 * A new bitmap stops any fling and drops a stroke in progress.
	 */
	public void isBitmapChanged () {
		mTouchFlingEvent.stopAllFling();
		
		clearScreen();// 在批注模式清除所有条带
	}
	
	/**
	 * The temporary path is cleared and the stroke module adjusts to the new size. A finger still
	 * down suppresses the page-turn check on its release.
	 */
	public void onViewSizeChanged (int w, int h, int oldw, int oldh) {
		mImageZoomViewKit.setTemporaryPath(null);
		mAntTouchStrokeModule.onViewSizeChanged(w, h, oldw, oldh);
		// 在旋转屏幕前，有手指按下
		if (null != mCurrentDownEvent) {
			mbTurnPageEnabled = false;// 本次抬起时不进入翻页判断
		}
	}
	
	public void setBitmapRotation (int rotation) {
		mnBitmapRotation = rotation;
	}
	
	/**
	 * Acts only during a stroke: it cancels delayed callbacks, disables stroke touch, then clears
	 * the pending points and the on-screen path.
	 */
	public void clearScreen() {
		if (mAntTouchStrokeModule.isTouchStroking()) {
			mAntTouchStrokeModule.removeAllDelayHandler();
			mAntTouchStrokeModule.setTouchEnabled (false);
			if (null != mTouchModuleListener) {
				mTouchModuleListener.TouchModuleListener_clearSendPointList();	//清除所有的点
				mTouchModuleListener.TouchModuleListener_drawPathOnScreen(null, null);
			}
		}
	}
	
	// 是否由批注->双指模式（只分两种）
	public void _setDoublePointInAnnotation (boolean doublePointInAnnotation) {
		mbDoublePointInAnnotation = doublePointInAnnotation;
		// Entering two-finger mode clears the on-screen path. Leaving it notifies the listener
		// (isFull true) only for a non-zero stroke type, then stops flings and re-clamps bounds.
		if (mbDoublePointInAnnotation) {
			AntTouchStrokeListener_drawPathOnScreen(null, null);// 当由单指变为双指的时候,是不可以进行条带操作的
		}
		else {
			// 恢复批注模式时通知监听者
			if (null != mTouchModuleListener && 0 != mAntTouchStrokeModule.getStrokeType()) {
				mTouchModuleListener.TouchModuleListener_isAnnotationModeChangedWhenStroking (mAntTouchStrokeModule.getStrokeType(), true);
			}
			mTouchFlingEvent.stopAllFling();// 停止fling翻页动画
			((AntPaintBoardView)mImageZoomViewKit).checkMatrixBounds(true);
			mImageZoomViewKit.invalidateView();
		}
	}
	public void stopAllFlingAnimation() {
		mTouchFlingEvent.stopAllFling();
	}
	private void _judgeChangePageCondition (final float vX, final float vY, final MotionEvent eventUp) {
		// Any non-zero stroke type counts as annotation mode, which lowers the page-turn speed
		// threshold to 4/9.
		mTouchPageTurnEvent.judeChangePageCondition(vX, vY, eventUp, mCurrentDownEvent, mnBitmapRotation, (0 != mAntTouchStrokeModule.getStrokeType()));
	}
	private void checkAndDisplayMatrix() {
		// The view is redrawn only when checkMatrixBounds(false) returns true.
		if(((AntPaintBoardView)mImageZoomViewKit).checkMatrixBounds(false)) {
			mImageZoomViewKit.invalidateView();
		}
	}
	public void setTouchModuleListener(TouchModuleListener listener) {
		mTouchModuleListener = listener;
	}
};
