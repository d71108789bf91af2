/*
 * Animates fling scrolling and snap-back, reporting movement to a listener as per-frame translate
 * deltas rather than positions. startFling runs one decelerating animator per axis, sizing
 * duration and travel from the fling speed with a spline formula, and stops an axis early when the
 * listener reports a border. resetFlingX and resetFlingY animate a correction offset, such as one
 * from getResetOffsetX/Y, over 400 ms; when a reset ends, the listener hears that all animation is
 * finished once all four animator fields are null. The listener must be set before resets or page
 * changes, which call it without checking for null.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

public class TouchFlingEvent {
    private static float INFLEXION = 0.25f;
    /**
     * ln 0.78 / ln 0.9 ≈ 2.358; both spline formulas divide by DECELERATION_RATE - 1 ≈ 1.358.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    /**
     * Multiplied with mPhysicalCoeff, this forms the velocity scale the spline formulas compare
     * against.
     */
    private float mFlingFriction = ViewConfiguration.getScrollFriction();
    private float mPhysicalCoeff = 0.0f;
    private ValueAnimator mMoveValueAnimatorX = null;
    private ValueAnimator mMoveValueAnimatorY = null;
    private ValueAnimator mMoveResetXValueAnimator = null;
    private ValueAnimator mMoveResetYValueAnimator = null;
    private TouchFlingEventListener mTouchFlingEventListener = null;
    private float mnLastTranslateX = 0.0f;
    private float mnLastTranslateY = 0.0f;
    /**
     * Latest spline distance per axis, signed by the fling direction and rewritten on each fling
     * frame.
     */
    private double mdCurDisX = -1;
    private double mdCurDisY = -1;
    private float mfDisplayRectWidth = -1f;
    private float mfDisplayRectHeight = -1f;



    public TouchFlingEvent(Context context) {
        // Density 2 gives ppi 320 and a coefficient of 386.0878 * 320 * 0.84 ≈ 103780; a larger
        // coefficient shortens the fling for the same pixel velocity.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mPhysicalCoeff = 386.0878f * ppi * 0.84f;
    }

    public void startFling(final float velocityX, final float velocityY)
    {
        // Speed comes from both axes together, so both animators share one duration; direction
        // signs are applied separately because the spline distance is never negative.
        final float flingVelocityXDir = velocityX < 0 ? -1 : 1;
        final float flingVelocityYDir = velocityY < 0 ? -1 : 1;
        final float velocity = (float) Math.hypot(velocityX, velocityY);

        long duration = getSplineFlingDuration(velocity);
        // Each animator runs a factor from 1 down to 0 that scales its axis's velocity, so the
        // spline distance of the scaled velocity falls from its full value to 0 over the fling.
        mMoveValueAnimatorX = ValueAnimator.ofFloat(1.0f, 0);
        mMoveValueAnimatorX.setInterpolator(new DecelerateInterpolator());
        mMoveValueAnimatorX.setDuration(duration);

        mMoveValueAnimatorY = ValueAnimator.ofFloat(1.0f, 0);
        mMoveValueAnimatorY.setInterpolator(new DecelerateInterpolator());
        mMoveValueAnimatorY.setDuration(duration);

        mMoveValueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Starts as NaN so the first frame only records a baseline and translates nothing; it
            // belongs to this listener instance, so every fling starts fresh.
            private Double mLastDisX = Double.NaN;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTouchFlingEventListener == null) {
                    return;
                }

                float value = (float) animation.getAnimatedValue();
                // Checked before each step: once the listener reports the border, this axis stops
                // at once and only its end callback fires.
                if ( mTouchFlingEventListener.TouchFlingEventListener_isXDirectionOutOrInBorder() ) {
                    mMoveValueAnimatorX.cancel();
                    mMoveValueAnimatorX = null;
                    mTouchFlingEventListener.TouchFlingEventListener_onXDirectionMoveAnimationEndChecked();
                } else {
                    // Example: with friction times coefficient ≈ 1557 and velocityX 4000, the
                    // distance starts near 722 and ends at 0, so this axis's deltas add up to
                    // about -722.
                    mdCurDisX = getSplineFlingDistance(velocityX * value) * flingVelocityXDir;
                    if (mLastDisX.isNaN()) {
                        mLastDisX = mdCurDisX;
                    } else {
                        // The int cast keeps whole pixels; the dropped fraction carries into the next frame.
                        int dx = (int) (mdCurDisX - mLastDisX);
                        mLastDisX += dx;
                        mTouchFlingEventListener.TouchFlingEventListener_translate(dx, 0);
                        // The frame at value 0 ends the axis; clearing the field stops
                        // isAnimationFlinging from counting it.
                        if (value == 0.f){
                            mMoveValueAnimatorX = null;
                            mTouchFlingEventListener.TouchFlingEventListener_onXDirectionMoveAnimationEndChecked();
                        }
                    }
                }
            }
        });

        mMoveValueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private Double mLastDisY = Double.NaN;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTouchFlingEventListener == null) {
                    return;
                }

                float value = (float) animation.getAnimatedValue();
                if ( mTouchFlingEventListener.TouchFlingEventListener_isYDirectionOutOrInBorder() ) {
                    mMoveValueAnimatorY.cancel();
                    mMoveValueAnimatorY = null;
                    mTouchFlingEventListener.TouchFlingEventListener_onYDirectionMoveAnimationEndChecked();
                } else {
                    mdCurDisY = getSplineFlingDistance(velocityY * value) * flingVelocityYDir;
                    if (mLastDisY.isNaN()) {
                        mLastDisY = mdCurDisY;
                    } else {
                        // Same whole-pixel stepping as the X axis.
                        int dy = (int) (mdCurDisY - mLastDisY);
                        mLastDisY += dy;
                        mTouchFlingEventListener.TouchFlingEventListener_translate(0, dy);
                        if (value == 0.f) {
                            mMoveValueAnimatorY = null;
                            mTouchFlingEventListener.TouchFlingEventListener_onYDirectionMoveAnimationEndChecked();
                        }
                    }
                }
            }

        });

        mMoveValueAnimatorY.start();
        mMoveValueAnimatorX.start();
    }

    public void resetFlingX( float offsetX )
    {
        // Reset to 0 because the animated value starts at 0 on every run; each frame translates by
        // the change since the previous frame, so the deltas add up to offsetX.
        mnLastTranslateX = 0.0f;
        // A zero offset starts no animator and goes straight to the finished check.
        if (0.0f != offsetX) {
            mMoveResetXValueAnimator = ValueAnimator.ofFloat(0, offsetX);
            mMoveResetXValueAnimator.setInterpolator(new DecelerateInterpolator());
            mMoveResetXValueAnimator.setDuration(400);
            mMoveResetXValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentX = (float) animation.getAnimatedValue();
                    mTouchFlingEventListener.TouchFlingEventListener_translate(currentX - mnLastTranslateX, 0);
                    mnLastTranslateX = currentX;
                }
            });
            mMoveResetXValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The field is cleared before the check so this animator counts as done.
                    mMoveResetXValueAnimator = null;
                    _allAnimationIsFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mMoveResetXValueAnimator.start();
        }
        else{
            _allAnimationIsFinished();
        }
    }

    public void resetFlingY( float offsetY ){
        // Same scheme as resetFlingX along the vertical axis.
        mnLastTranslateY = 0.0f;
        if (0.0f != offsetY) {
            mMoveResetYValueAnimator = ValueAnimator.ofFloat(0, offsetY);
            mMoveResetYValueAnimator.setInterpolator(new DecelerateInterpolator());
            mMoveResetYValueAnimator.setDuration(400);
            mMoveResetYValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentY = (float) animation.getAnimatedValue();
                    mTouchFlingEventListener.TouchFlingEventListener_translate(0, currentY - mnLastTranslateY);
                    mnLastTranslateY = currentY;
                }
            });
            mMoveResetYValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mMoveResetYValueAnimator = null;
                    _allAnimationIsFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mMoveResetYValueAnimator.start();
        }
        else{
            _allAnimationIsFinished();
        }
    }

    /**
     * Cancels and clears all four animators, so isAnimationFlinging turns false.
     */
    public void stopAllFling(){
        if (mMoveValueAnimatorX != null){
            mMoveValueAnimatorX.cancel();
            mMoveValueAnimatorX = null;
        }
        if (mMoveValueAnimatorY != null) {
            mMoveValueAnimatorY.cancel();
            mMoveValueAnimatorY = null;
        }
        if (mMoveResetXValueAnimator != null){
            mMoveResetXValueAnimator.cancel();
            mMoveResetXValueAnimator = null;
        }
        if (mMoveResetYValueAnimator != null){
            mMoveResetYValueAnimator.cancel();
            mMoveResetYValueAnimator = null;
        }
    }

    /**
     * True while any of the four animator fields is set; they are cleared when a fling axis ends
     * or hits a border, when a reset ends, or by stopAllFling.
     */
    public boolean isAnimationFlinging(){
        return (mMoveValueAnimatorX != null || mMoveValueAnimatorY != null
                ||mMoveResetXValueAnimator != null ||mMoveResetYValueAnimator != null);
    }

    /**
     * Narrow content is centred; wider content moves only when an edge has left the viewport.
     * Example: viewport 1080 and rect 100 to 700 give 540 - 700 + 300 = 140, moving it to 240 to
     * 840. viewportWidth/2 is integer division, so an odd width centres half a pixel left.
     */
    public float getResetOffsetX(RectF rectf, int viewportWidth) {
        float offsetX = 0.0f;
        mfDisplayRectWidth = rectf.width();
        if (mfDisplayRectWidth <= viewportWidth) {
            offsetX = viewportWidth/2 - rectf.right + mfDisplayRectWidth/2f;
        } else {
            // A right edge inside the viewport leaves a gap there, so content shifts right by it,
            // e.g. rect -500 to 900 gives 1080 - 900 = 180; otherwise a left edge past 0 shifts
            // back to 0; content covering the viewport gets 0.
            if (rectf.right < viewportWidth) {
                offsetX = viewportWidth - rectf.right;
            } else if (rectf.left > 0) {
                offsetX = -rectf.left;
            }
        }
        return offsetX;
    }

    /**
     * Same rules as getResetOffsetX on the vertical axis, with top and bottom in place of left and
     * right.
     */
    public float getResetOffsetY(RectF rectf, int viewportHeight){
        float offsetY = 0.0f;
        mfDisplayRectHeight = rectf.height();
        if (mfDisplayRectHeight <= viewportHeight) {
            offsetY = viewportHeight/2 - rectf.bottom + mfDisplayRectHeight/2f;
        } else {
            if (rectf.bottom < viewportHeight) {
                offsetY = viewportHeight - rectf.bottom;
            } else if (rectf.top > 0) {
                offsetY = -rectf.top;
            }
        }
        return offsetY;
    }

    /**
     * 所有动画是否已经完成
     */
    private void _allAnimationIsFinished(){
        // Each reset end calls this, so when both axes reset after the flings are done, the
        // listener is told once, after the later one ends; fling animators clear their fields but
        // do not call this.
        if( (mMoveValueAnimatorY == null)
                && (mMoveValueAnimatorX == null)
                && (mMoveResetYValueAnimator == null)
                && (mMoveResetXValueAnimator == null) ){
            mTouchFlingEventListener.TouchFlingEventListener_allAnimationIsFinished();
        }
    }

    /*************************************************************************************/
    /************************   动画数学公式的实现    *************************************/
    /*************************************************************************************/
    private int getSplineFlingDuration(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Example: friction 0.015 and coefficient ≈ 103780 give 1557; velocity 4000 gives
        // ln(0.25*4000/1557) ≈ -0.443, divided by 1.358 ≈ -0.326, exp ≈ 0.722, so 722 ms. Velocity
        // 0 gives ln 0 = -infinity and so 0 ms.
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    private double getSplineDeceleration(float velocity) {
        // Log of a quarter of the speed relative to the friction scale; negative when 0.25*|v| is
        // below friction times coefficient, and the absolute value makes it independent of
        // direction.
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    private double getSplineFlingDistance(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Same example: 1557 * exp(1.736 * -0.443) ≈ 722 px; since 2.358/1.358 exceeds 1, distance
        // grows faster than linearly with velocity.
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    public void setTouchFlingEventListener(TouchFlingEventListener listener){
        mTouchFlingEventListener = listener;
    }

    public void changePageFlinging(int width){
        // Jumps three quarters of a width at once, then animates the same amount back over 400 ms
        // for a net move of zero; width 1080 gives 810 each way, and truncation toward zero keeps
        // both halves equal, e.g. 1081 gives 810 and -810.
        mTouchFlingEventListener.TouchFlingEventListener_translate(width / 4 * 3, 0);
        resetFlingX(-width / 4 * 3);
    }

    /**
     * Callbacks the animations drive: translate takes per-frame deltas, the border queries are
     * polled on every fling frame, and the end-checked and finished calls report completion.
     */
    public interface TouchFlingEventListener{
        boolean TouchFlingEventListener_isXDirectionOutOrInBorder();
        boolean TouchFlingEventListener_isYDirectionOutOrInBorder();
        void TouchFlingEventListener_translate(float x, float y);
        void TouchFlingEventListener_onXDirectionMoveAnimationEndChecked();
        void TouchFlingEventListener_onYDirectionMoveAnimationEndChecked();
        void TouchFlingEventListener_allAnimationIsFinished();
    }
}
