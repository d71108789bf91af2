/*
 * Turns single-finger touch gestures into annotation strokes: each point is kept twice, as a path
 * in view pixels for live drawing and as a path in document units (view coordinates minus the
 * display rectangle's origin, divided by the listener's scale) that is cached, measured and
 * reported through the listener. A Handler defers the network-facing work by 200 ms: it repeatedly
 * sends a pen stroke while it is drawn when handwriting mode is on, sends very short strokes late,
 * and sends arrows once the finger lifts. All state lives in the paths, last-point fields and
 * flags shared by the touch handler and the handler callback, and a listener must be set before
 * touches or width changes arrive.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl.touch;

import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.tb.conf.api.struct.ant.CPointTrack;

public class AntTouchStrokeModule {
    /**
     * While this is null, OnTouch ignores every event and returns false.
     */
    private AntTouchStrokeListener mAntTouchStrokeListener = null;

    /**
     * Stroke in view pixels, drawn live with mPaintOnScreen; mPathMove holds the same stroke in
     * document units and is what gets cached, measured and sent.
     */
    private Path mPathSelf = null;
    private Path mPathMove = null;

    /**
     * Previous point in view pixels; it becomes the control point of the next quadTo on mPathSelf.
     */
    private float mnLastX = 0f;
    private float mnLastY = 0f;

    /**
     * The same previous point and the current point, in document units, for mPathMove.
     */
    private float mnLastMoveX = 0f;
    private float mnLastMoveY = 0f;
    private float mnMoveX = 0f;
    private float mnMoveY = 0f;

    /**
     * When true, a pen stroke is also sent every 200 ms while it is drawn instead of only once the
     * finger lifts.
     */
    private boolean mbHandwritingEnable = false;
    private boolean mbIsScreenSizeChangedWhenDrawing = false;// 画线过程中视图尺寸变化时打断画线标志
    /**
     * Set when a gesture begins outside the display rectangle; moves and the arrow for that
     * gesture are then ignored until the next up or cancel.
     */
    private boolean mbTouchFromOutside = false;
    /**
     * True from ACTION_DOWN until up or cancel; onViewSizeChanged reads it to flush a stroke in
     * progress.
     */
    private boolean mbIsStroking = false;
    /**
     * Reset to true on every down and every up, so setTouchEnabled(false) only affects the gesture
     * in progress.
     */
    private boolean mbTouchStrokeEnabled = true;

    // 1: 画笔, 4: 橡皮擦, 6: 箭头
    private int mnStrokeType = 0;

    private Paint mPaintOnScreen = null;
    private Paint mPaintErasure = null;

    /**
     * Lift point in document units; null from each down until the gesture's up or cancel, then
     * passed to the annotation cache and read by the arrow message.
     */
    private PointF mPointUp = null;

    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the module must be created
     * on a Looper thread and all delayed sends run there.
     */
    private final Handler mHandlerAntSend = new Handler(new AntSendHandlerCallBack());

    private static final int HANDEL_ANT_SEND_STROKE = 1;
    private static final int HANDEL_ANT_SEND_LITTLE_STROKE = 2;
    private static final int HANDEL_ANT_SEND_ARROW = 3;

    public AntTouchStrokeModule() {
        mPathSelf = new Path();
        mPathMove = new Path();

        // A radius of 10 rounds the corners between the straight segments that OnTouch appends.
        PathEffect effect = new CornerPathEffect(10.0F);
        mPaintOnScreen = new Paint(Paint.DITHER_FLAG);
        mPaintOnScreen.setColor(Color.RED);
        mPaintOnScreen.setStyle(Paint.Style.STROKE);
        mPaintOnScreen.setStrokeWidth(6);
        mPaintOnScreen.setAntiAlias(true);
        mPaintOnScreen.setDither(true);
        mPaintOnScreen.setStrokeJoin(Paint.Join.ROUND);
        mPaintOnScreen.setStrokeCap(Paint.Cap.ROUND);
        mPaintOnScreen.setPathEffect(effect);

        mPaintErasure = new Paint(Paint.DITHER_FLAG);
        mPaintErasure.setStyle(Paint.Style.STROKE);
        mPaintErasure.setStrokeWidth(22.0F);
        mPaintErasure.setDither(true);
        mPaintErasure.setStrokeJoin(Paint.Join.ROUND);
        mPaintErasure.setStrokeCap(Paint.Cap.ROUND);
        mPaintErasure.setColor(Color.TRANSPARENT);
        mPaintErasure.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    /**
     * Returns true whenever a listener is set, including for ignored events, so the caller treats
     * every gesture as consumed.
     */
    public boolean OnTouch(MotionEvent event, RectF displayRect) {
        boolean checkReturn = false;
        if (mAntTouchStrokeListener != null) {
            checkReturn = true;
            
            float x = event.getX();
            float y = event.getY();
            // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mbIsScreenSizeChangedWhenDrawing = false;
                    mPointUp = null;
                    mPathSelf.reset();
                    mPathMove.reset();

                    mbIsStroking = true;
                    mbTouchStrokeEnabled = true;
                    // Delayed sends still queued from the previous gesture are dropped, and so is
                    // the listener's point list, so the new stroke starts empty.
                    removeAllDelayHandler();
                    mAntTouchStrokeListener.AntTouchStrokeListener_clearSendPointList();
                    // The float coordinates are truncated to int before the containment test, here
                    // and in the move and arrow checks.
                    if (!displayRect.contains((int) x, (int) y)) {
                        mbTouchFromOutside = true;
                        return true;
                    }
                    
                    // An arrow records nothing on down; its only point is the lift point taken on
                    // up.
                    if(mnStrokeType == 6) {
                        return true;
                    }

                    mnLastX = x;
                    mnLastY = y;

                    mPathSelf.moveTo(mnLastX, mnLastY);

                    // Example: scale 2 and display left 100 turn x = 300 into 300 / 2 - 100 / 2 =
                    // 100.
                    mnLastMoveX = _transformX(mnLastX, displayRect);
                    mnLastMoveY = _transformY(mnLastY, displayRect);
                    mPathMove.moveTo(mnLastMoveX, mnLastMoveY);

                    mAntTouchStrokeListener.AntTouchStrokeListener_addPointToStrokeList(mnLastMoveX, mnLastMoveY);

                    // Drawing the one-point path right away gives the pen on-screen feedback
                    // before the first move.
                    if (1 == mnStrokeType) {
                        mAntTouchStrokeListener.AntTouchStrokeListener_drawPathOnScreen(mPathSelf, mPaintOnScreen);
                    }

                    // Starts the repeating HANDEL_ANT_SEND_STROKE message, which re-posts itself
                    // until _sendTheLeftStroke or removeAllDelayHandler removes it.
                    if (  1 == mnStrokeType && mbHandwritingEnable) {
                        _startSendStroke();
                    }
                    break;
                }
                // A second finger cancels pending sends and empties both paths, but points already
                // given to the listener are not cleared here.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    removeAllDelayHandler();
                    mAntTouchStrokeListener.AntTouchStrokeListener_setDoublePointInAnnotation(true);
                    mPathSelf.reset();
                    mPathMove.reset();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Recorded even when the lift is outside the display rectangle, so it can fall
                    // outside the document area.
                    mPointUp = new PointF(_transformX(x, displayRect), _transformY(y, displayRect));
                    // After a size change the stroke was already flushed by onViewSizeChanged, so
                    // the up skips sending it again.
                    if (!mbIsScreenSizeChangedWhenDrawing && mbTouchStrokeEnabled) {
                        
                        // When an arrow is scheduled, this returns before the remaining flag and
                        // last-point resets below.
                        if(_drawArrow(x, y, displayRect)) {
                            mbIsStroking = false;
                            return true;
                        }

                        mAntTouchStrokeListener.AntTouchStrokeListener_drawPathOnScreen(null, mPaintOnScreen);
                        _sendTheLeftStroke();
                    }
                    mbTouchFromOutside = false;
                    mbTouchStrokeEnabled = true;
                    mbIsStroking = false;

                    mnLastX = 0f;
                    mnLastY = 0f;
                    mnLastMoveX = 0f;
                    mnLastMoveY = 0f;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    
                    // Moves outside the rectangle are skipped without ending the stroke; the next
                    // inside move draws from the last inside point.
                    if (!displayRect.contains((int) x, (int) y) || mbTouchFromOutside) {
                        return true;
                    }
                    
                    if(mnStrokeType == 6) {
                        //箭头画笔落笔和移动的时候不在绘制过程中显示
                        return true;
                    }

                    if (mbIsScreenSizeChangedWhenDrawing) {
                        return true;
                    }

                    if (!mbTouchStrokeEnabled) {
                        return true;
                    }

                    // The control point equals the segment's start point, so each quadTo is
                    // effectively a straight line to the new point.
                    mPathSelf.quadTo(mnLastX, mnLastY, x, y);
                    mnLastX = x;
                    mnLastY = y;

                    mnMoveX = _transformX(x, displayRect);
                    mnMoveY = _transformY(y, displayRect);
                    mPathMove.quadTo(mnLastMoveX, mnLastMoveY, mnMoveX, mnMoveY);
                    mnLastMoveX = mnMoveX;
                    mnLastMoveY = mnMoveY;

                    mAntTouchStrokeListener.AntTouchStrokeListener_addPointToStrokeList(mnMoveX, mnMoveY);

                    // The pen redraws the whole screen path each move; the eraser instead applies
                    // the document-unit path straight to the annotation cache and requests a
                    // redraw.
                    if (1 == mnStrokeType) {
                        mAntTouchStrokeListener.AntTouchStrokeListener_drawPathOnScreen(mPathSelf, mPaintOnScreen);
                    } else if (4 == mnStrokeType) {
                        mAntTouchStrokeListener.AntTouchStrokeListener_drawPathOnAnnotationCache(mPathMove, null);
                        mAntTouchStrokeListener.AntTouchStrokeListener_invalidateView();
                    }
                    break;
                }
            }
        }

        return checkReturn;
    }

    public void setStrokeType(int type) {
        mnStrokeType = type;
    }

    public int getStrokeType() {
        return mnStrokeType;
    }

    public void setStrokeColor(int color) {
        mPaintOnScreen.setColor(color);
    }

    public void setStrokeWidth(float width) {
        // Converts a document-unit width to pixels, e.g. width 3 at scale 2 gives 6; it calls the
        // listener, so one must be set first.
        width = width * mAntTouchStrokeListener.AntTouchStrokeListener_getScale();
        mPaintOnScreen.setStrokeWidth(width);
    }

    /**
     * A stroke in progress is flushed, then the flag stops the rest of this gesture until the next
     * down; a short stroke queued by the flush is removed again by removeAllDelayHandler right
     * after.
     */
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
        if (mbIsStroking) {
            _sendTheLeftStroke();
        }
        mbIsScreenSizeChangedWhenDrawing = true;
        removeAllDelayHandler();
    }

    public void removeAllDelayHandler() {
        if (mHandlerAntSend.hasMessages(HANDEL_ANT_SEND_STROKE)) {
            mHandlerAntSend.removeMessages(HANDEL_ANT_SEND_STROKE);
        }

        if (mHandlerAntSend.hasMessages(HANDEL_ANT_SEND_LITTLE_STROKE)) {
            mHandlerAntSend.removeMessages(HANDEL_ANT_SEND_LITTLE_STROKE);
        }

        if (mHandlerAntSend.hasMessages(HANDEL_ANT_SEND_ARROW)) {
            mHandlerAntSend.removeMessages(HANDEL_ANT_SEND_ARROW);
        }
    }

    /**
     * Sends the current stroke under the same 3-unit length rule used at the end of a gesture.
     */
    public void sendTheLeftStrokeInRubberMode() {
        _sendStrokeContainStrokeAndRubber();
    }

    public void setTouchEnabled(boolean enabled) {
        mbTouchStrokeEnabled = enabled;
    }

    public boolean isTouchStroking() {
        return mbIsStroking;
    }
    
    /**
     * Schedules the arrow 200 ms after the lift, only for stroke type 6 with the gesture starting
     * and ending inside the rectangle; returns whether it did.
     */
    private boolean _drawArrow(float x, float y, RectF displayRect) {
        boolean bIsArrowDrew = false;
        if (  mnStrokeType == 6 && displayRect.contains((int) x, (int) y) && !mbTouchFromOutside) {
            Message msgArrow = Message.obtain();
            msgArrow.what = HANDEL_ANT_SEND_ARROW;
            msgArrow.obj = new CPointTrack((int)_transformX(x, displayRect), (int)_transformY(y, displayRect));
            mHandlerAntSend.sendMessageDelayed(msgArrow, 200);
            bIsArrowDrew = true;
        }
        return bIsArrowDrew;
    }

    /**
     * With handwriting on, the final pen send happens only while the repeating message is queued,
     * so a pen stroke whose message was removed earlier is not sent here; the eraser always sends,
     * and other types send nothing.
     */
    private void _sendTheLeftStroke() {
        if (1 == mnStrokeType) {
            if ( mbHandwritingEnable && mHandlerAntSend.hasMessages(HANDEL_ANT_SEND_STROKE)) {
                mHandlerAntSend.removeMessages(HANDEL_ANT_SEND_STROKE);
                _sendStrokeContainStrokeAndRubber();
            } else if (!mbHandwritingEnable) {
                _sendStrokeContainStrokeAndRubber();
            }
        } else if (4 == mnStrokeType) {
            _sendStrokeContainStrokeAndRubber();
        }
    }

    /**
     * Length is measured on the document-unit path; a tap gives length 0, and anything under 3
     * units is sent 200 ms later through HANDEL_ANT_SEND_LITTLE_STROKE instead of at once.
     */
    private void _sendStrokeContainStrokeAndRubber() {
        PathMeasure pathMeasure = new PathMeasure(mPathMove, false);
        float fLength = pathMeasure.getLength();
        if (fLength < 3.0F) {
            mHandlerAntSend.sendEmptyMessageDelayed(HANDEL_ANT_SEND_LITTLE_STROKE, 200);
        } else {
            _sendStroke(true);
        }
    }

    private void _sendStroke(boolean bIsEnd) {
        // Arrows skip the path cache; their drawing comes from AntTouchStrokeListener_drawArrow
        // instead.
        if (mnStrokeType != 6) {
            mAntTouchStrokeListener.AntTouchStrokeListener_drawPathOnAnnotationCache(mPathMove, mPointUp);
        }
        mAntTouchStrokeListener.AntTouchStrokeListener_sendStroke(bIsEnd);
    }

    private float _transformX(float x, RectF displayRect) {
        float fScale = mAntTouchStrokeListener.AntTouchStrokeListener_getScale();
        x = x / fScale - displayRect.left / fScale;
        return x;
    }

    private float _transformY(float y, RectF displayRect) {
        float fScale = mAntTouchStrokeListener.AntTouchStrokeListener_getScale();
        y = y / fScale - displayRect.top / fScale;
        return y;
    }

    private void _startSendStroke() {
        if (1 == mnStrokeType) {
            mHandlerAntSend.sendEmptyMessageDelayed(HANDEL_ANT_SEND_STROKE, 200);
        }
    }

    private class AntSendHandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDEL_ANT_SEND_STROKE:
                    _sendStroke(false);// 画笔发送后，继续轮询发送
                    // Re-posting keeps a partial pen send going every 200 ms until the stroke
                    // ends.
                    mHandlerAntSend.sendEmptyMessageDelayed(HANDEL_ANT_SEND_STROKE, 200);
                    break;
                case HANDEL_ANT_SEND_LITTLE_STROKE:
                    _sendStroke(true);
                    if (mAntTouchStrokeListener != null) {
                        mAntTouchStrokeListener.AntTouchStrokeListener_invalidateView();
                    }
                    break;
                case HANDEL_ANT_SEND_ARROW : {
                    // Reads mPointUp when the message fires; a new down both clears it and removes
                    // this message, so it is still the lift point here.
                    mAntTouchStrokeListener.AntTouchStrokeListener_addPointToStrokeList(mPointUp.x, mPointUp.y);
                    _sendStroke(true);
                    mAntTouchStrokeListener.AntTouchStrokeListener_drawArrow(mPointUp.x, mPointUp.y);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Point, cache and arrow callbacks receive document units; only
     * AntTouchStrokeListener_drawPathOnScreen receives the view-pixel path.
     */
    public interface AntTouchStrokeListener {
        public float AntTouchStrokeListener_getScale();

        public void AntTouchStrokeListener_invalidateView();

        public void AntTouchStrokeListener_addPointToStrokeList(float fx, float fy);

        public void AntTouchStrokeListener_drawPathOnScreen(Path path, Paint paint);

        public void AntTouchStrokeListener_drawPathOnAnnotationCache(Path path, PointF pointUp);

        public void AntTouchStrokeListener_sendStroke(boolean bIsEnd);

        public void AntTouchStrokeListener_setDoublePointInAnnotation(boolean bDoubleTouch);

        public void AntTouchStrokeListener_clearSendPointList();
        
        public void AntTouchStrokeListener_drawArrow(float fx, float fy);
    }

    public void setAntTouchStrokeListener(AntTouchStrokeListener listener) {
        this.mAntTouchStrokeListener = listener;
    }

}
