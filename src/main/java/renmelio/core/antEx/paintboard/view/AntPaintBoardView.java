/*
 * A zoomable paint board view that draws a gray fill, a background bitmap, a bitmap drawn by the
 * decoder event, an annotation bitmap and a loose path, all but the path through one shared
 * matrix. setBackgroundBitmap records the bitmap size and onSizeChanged records the view size;
 * updateBitmapMatrix needs both to fit the image to the view and derive the scale limits.
 * showContentSync maps a bitmap-space rectangle onto the view, corrects bounds and asks for a
 * decode. allAnimationIsFinished decodes and reports the visible bitmap region to the listener.
 */
package renmelio.core.antEx.paintboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 画板
 */
public class AntPaintBoardView extends View implements AntPaintBoardViewKit {

    /**
     * Drawable stuff
     */
    private       Matrix       mDrawMatrix                  = new Matrix();
    /**
     * Reused by getDisplayRect, so the returned rectangle is overwritten on every call and callers
     * should copy it before keeping it.
     */
    private final RectF        mDisplayRect                 = new RectF();

    private AntPaintBoardDecoderEvent     mDecoderEvent         = null;
    private AntPaintBoardSaveBitmapEvent  mSaveBitmapEvent      = null;

    private Bitmap mBitmapBackground                           = null;  //背景图
    private Bitmap mBitmapAnnotation                           = null;  //标注图
    private Path   mPathSelf                                   = null;

    private int     mnViewWidth                                = 0;     //View窗口宽度
    private int     mnViewHeight                               = 0;     //View窗口高度
    private int     mnBitmapWidth                              = 0;     //解码Bitmap宽度
    private int     mnBitmapHeight                             = 0;     //解码Bitmap高度

    /**
     * Passed to the decoder event on each decode and draw, and multiplies the maximum zoom in
     * updateBitmapMatrix.
     */
    private int   mnInSampleSize                               = 1;     //抽样的比例

    private float mMinScale                                    = 1f;    //屏幕宽高约束的最小比例
    private float mMaxScale                                    = 1f;    //最大缩放比例
    private float mMateWidthScale                              = 1f;    //屏幕宽度约束的匹配比例
    private float mMateHeightScale                             = 1f;    //屏幕高度约束的匹配比例

    /**
     * Scratch buffer for getValue, so reading matrix entries allocates nothing per call.
     */
    private final float[] mMatrixValues                        = new float[9];

    /**
     * Set by checkMatrixBounds; true means the image edge lies at or inside that view edge, within
     * a small tolerance.
     */
    private boolean[] mOutOfBorder                             = new boolean[4]; //检查是否越过屏幕边界 : 左， 上， 右， 下

    private IImageZoomViewListener mListener                   = null;

    private boolean mbAnnotationMode                           = false; //是否为标注模式

    /**
     * Last bitmap-space rectangle shown or reported: onSizeChanged replays it, and _sendSynchrRect
     * compares against it to skip repeated notifications.
     */
    private Rect mRectOld                                     = null;

    private Paint mPaintOnScreen ;

    /**
     * Guards the parent layout listener so it is registered only on the first size change.
     */
    private boolean mbHasParentViewMonitored = false;

    private int mnOldParentWidth = 0;

    private int mnOldParentHeight = 0;

    public interface IImageZoomViewListener {
        void IImageZoomViewListener_sendSynchrRect(Rect synchRect);

        void IImageZoomViewListener_OnViewSizeChanged(int w, int h, int oldw, int oldh);
    }


    public AntPaintBoardView(Context context) {
        this(context, null);
    }

    public AntPaintBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecoderEvent     = new AntPaintBoardDecoderEvent(this);
        mSaveBitmapEvent  = new AntPaintBoardSaveBitmapEvent(context, this);
    }

    @Override
    public void setBackgroundBitmap(Bitmap background, String decoderPath, int nSampleSize){
        // Cleared so a later onSizeChanged does not replay a region of the previous image.
        mRectOld = null;

        mDrawMatrix.reset();

        mBitmapBackground = background;
        mnInSampleSize    = nSampleSize;

        mDecoderEvent.initDecoder(decoderPath, mnInSampleSize);

        // With a null background the previous width and height stay in place.
        if(null != mBitmapBackground) {
            mnBitmapWidth  = mBitmapBackground.getWidth();
            mnBitmapHeight = mBitmapBackground.getHeight();
        }

        updateBitmapMatrix();

        // Any running save is stopped first, so at most the save started below remains.
        mSaveBitmapEvent.stopSaveBitmapToSD();

        // Saving starts only for a bitmap given without a decoder path while the view has a
        // parent.
        if(null != background && TextUtils.isEmpty(decoderPath) && null != getParent()){
            mSaveBitmapEvent.startToSaveBitmapToSD();
        }
    }

    /**
     *  View添加到窗口的时候调用
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSaveBitmapEvent.init();
    }

    /**
     *  View移除的时候调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSaveBitmapEvent.unInit();
    }

    @Override
    public void setAnnotationBitmap(Bitmap annotation){
        mBitmapAnnotation = annotation;
    }

    @Override
    public Bitmap getBackgroundBitmap(){
        return mBitmapBackground;
    }

    @Override
    public Bitmap getAnnotationBitmap(){
        return mBitmapAnnotation;
    }

    @Override
    public void setBitmapRotation(int nRotation, boolean bCounterclockwise){

    }

    @Override
    public Matrix getBitmapMatrix(){
        return mDrawMatrix;
    }

    @Override
    public RectF getDisplayRect(){
        // Maps the bitmap bounds through the matrix: a 2000x1000 bitmap at scale 0.54 moved by
        // (0,690) gives (0,690,1080,1230).
        mDisplayRect.set(0, 0, getBackgroundBitmapWidth(), getBackgroundBitmapHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return(mDisplayRect);
    }

    @Override
    public void invalidateView(){
        invalidate();
    }

    @Override
    public int getBackgroundBitmapWidth(){
        return(mnBitmapWidth);
    }

    @Override
    public int getBackgroundBitmapHeight(){
        return(mnBitmapHeight);
    }

    @Override
    public int getViewWidth(){
        return(mnViewWidth);
    }

    @Override
    public int getViewHeight(){
        return(mnViewHeight);
    }

    @Override
    public void setAnnotation(boolean bAnnotationMode){
        mbAnnotationMode = bAnnotationMode;
    }

    @Override
    public boolean isAnnotation() {
        return mbAnnotationMode;
    }

    @Override
    public void setImageZoomViewListener(AntPaintBoardView.IImageZoomViewListener listener) {
        mListener = listener;
    }

    @Override
    public void showContentSync(Rect rectShow){
        mRectOld = rectShow;
        mDrawMatrix.reset();

        // Trace with a 1080x1920 view and a 2000x1000 bitmap (mMinScale 0.54): for rectShow
        // (500,250,1500,750), ratioX = 2000*0.54/1000 = 1.08.
        float ratioX   = 1.0f*mnBitmapWidth*mMinScale/rectShow.width();  //权衡下宽高的约束进行缩放(效果跟Fit Center一样)
        float ratioY   = 1.0f*mnBitmapHeight*mMinScale/rectShow.height();

        float fViewRatio     = 1.0f*rectShow.width()/mnViewWidth;
        float fViewRatioH    = 1.0f*rectShow.height()/mnViewHeight;
        float ratio = 0;

        // Picks the axis on which the rectangle is larger relative to the view; for the trace,
        // 1000/1080 = 0.93 beats 500/1920 = 0.26, so width decides.
        if(fViewRatio >= fViewRatioH) {
            // 同步矩形宽度不超过背景图宽度时, 按背景图宽度匹配屏幕宽度来缩放
            if(rectShow.width() <= mnBitmapWidth+1) {
                ratio = 1.0f*mnBitmapWidth/rectShow.width()*mMateWidthScale;
            } else {
                ratio = ratioX;
            }
        } else {
            ratio = ratioY;
        }

        // Clamped into [mMinScale, mMaxScale] as set by updateBitmapMatrix.
        if(ratio > mMaxScale) {
            ratio = mMaxScale;
        }else if(ratio < mMinScale) {//不应该小于最小的比例
            ratio = mMinScale;
        }

        mDrawMatrix.postScale(ratio, ratio);

        //移动到同步矩形的左上角
        float fX = rectShow.left*ratio;
        float fY = rectShow.top*ratio;

        mDrawMatrix.postTranslate(-fX, -fY);

        // Recenters an axis that is smaller than the view and closes gaps at the edges left by the
        // plain translation.
        checkMatrixBounds(true);

        mDecoderEvent.decodeBitmap(mnInSampleSize);

        invalidateView();
    }

    @Override
    public void allAnimationIsFinished(){
        mDecoderEvent.decodeBitmap(mnInSampleSize);
        invalidateView();
        // Runs after the decode so the reported rectangle matches the matrix just drawn.
        _sendSynchrRect();
    }

    @Override
    public void drawPathOnScreen(Path pathOnScreen, Paint paintOnScreen){
        // setTemporaryPath replaces only the path, so a later path is drawn with the last paint
        // given here.
        mPaintOnScreen = paintOnScreen;
        mPathSelf           = pathOnScreen;
        invalidateView();
    }


    @Override
    public boolean isBackgroundBitmapNull() {
        return (null==mBitmapBackground);
    }

    @Override
    public float getBitmapScale(){
        // Takes the length of the first column, sqrt(scaleX² + skewY²), so the scale still reads
        // right under rotation: 0.6 and 0.8 give 1.0.
        float fx  = getValue(mDrawMatrix, Matrix.MSCALE_X);
        float fx2 = (float)Math.pow(fx, 2);
        float fx3 = getValue(mDrawMatrix, Matrix.MSKEW_Y);
        float fx4 = (float)Math.pow((double)fx3, 2);
        float s   = (float)Math.sqrt((double)(fx2+fx4));
        return (s);
    }

    @Override
    public float getMinScale(){
        return(mMinScale);
    }

    @Override
    public float getMaxScale(){
        return(mMaxScale);
    }

    @Override
    public void setTemporaryPath(Path path) {
        mPathSelf = path;
        invalidateView();
    }

    /**
     * Helper method that returns the specified value of the Matrix.
     *
     * @param matrix
     *            - the matrix from which to take the value.
     * @param whichValue
     *            - which value to take.
     * @return - the float value.
     */
    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 先绘制灰色底色
        canvas.drawColor(Color.GRAY);
        // Layers are drawn in order, so later ones cover earlier ones; the path is drawn in view
        // coordinates, untouched by the matrix.
        if(null != mBitmapBackground) {
            canvas.drawBitmap(mBitmapBackground, mDrawMatrix, null);
        }

        mDecoderEvent.drawDecoderBitmap(canvas, mnInSampleSize);

        if(null != mBitmapAnnotation) {
            canvas.drawBitmap(mBitmapAnnotation, mDrawMatrix, null);
        }

        if (mPathSelf != null) {
            canvas.drawPath(mPathSelf, mPaintOnScreen);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        mnViewWidth  = width;
        mnViewHeight = height;

        // Refits the image to the new size, then replays the last rectangle so the same bitmap
        // region stays on screen.
        updateBitmapMatrix();

        if(null != mRectOld) {
            showContentSync(mRectOld);
        }

        if(null != mListener) {
            mListener.IImageZoomViewListener_OnViewSizeChanged(width, height, oldw, oldh);
        }

        if(!mbHasParentViewMonitored) {
            mbHasParentViewMonitored = true;
            ((ViewGroup)getParent()).addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    int nowWidth = right - left;
                    int nowHeight = bottom - top;
                    // Only records the parent's size; unchanged sizes return early.
                    if (nowWidth == mnOldParentWidth && nowHeight == mnOldParentHeight) {
                        return;
                    }
                    mnOldParentWidth = nowWidth;
                    mnOldParentHeight = nowHeight;
                }
            });
        }
    }

    public void onSaveBitmapFileNameChanged(String filePath){
        mSaveBitmapEvent.setSaveBitmapFileName(filePath);
    }

    /*
     * 更新图片原始尺寸的变换矩阵
     */
    public void updateBitmapMatrix() {
        // Trace: a 1080x1920 view and a 2000x1000 bitmap give mMinScale = min(0.54, 1.92) = 0.54
        // and a translation of (0, 960-270) = (0, 690), centering the image.
        mDrawMatrix.reset();

        int vW = getViewWidth();
        int vH = getViewHeight();
        // Without both sizes the matrix stays identity and the scale fields keep their previous
        // values.
        if(0 == vW || 0 == vH || 0 == getBackgroundBitmapWidth()) return;

        int iTmpW = getBackgroundBitmapWidth(); //原图宽
        int iTmpH = getBackgroundBitmapHeight(); //原图高

        mMateWidthScale  = 1.0f*vW/iTmpW;   //计算适应当前窗口的比例
        mMateHeightScale = 1.0f*vH/iTmpH;
        mMinScale        = Math.min(mMateWidthScale,  mMateHeightScale);

        // Zoom goes up to 4 times the sample size; an image whose fit scale already exceeds 4
        // cannot zoom past its fit.
        if (mMinScale <= 4)
            mMaxScale = 4 * mnInSampleSize;
        else
            mMaxScale = mMinScale;

        float fImgCenterX = iTmpW*mMinScale*0.5f;
        float fImgCenterY = iTmpH*mMinScale*0.5f;

        mDrawMatrix.setScale(mMinScale, mMinScale);//计算最小的缩放比例, 默认应当是FitCenter
        mDrawMatrix.postTranslate(vW/2-fImgCenterX, vH/2-fImgCenterY);
    }

    /**
     * 检查图片是否越过屏幕边界, 并修正缩放与平移
     *
     * @param bSet 为false时不做平移修正
     * @return - always true.
     */
    public boolean checkMatrixBounds(boolean bSet) {
        // 99999 marks an axis that needs no translation.
        float deltaX  = 99999f, deltaY = 99999f;
        _initializeOutBorder();

        final RectF rect  = getDisplayRect();
        final float height = rect.height(), width = rect.width();
        final int viewWidth = getViewWidth(), viewHeight = getViewHeight();

        //移动全部图片的X偏移
        if (width < viewWidth) {//小于view窗口宽度
            // A narrower image is centered, which counts as touching both side borders.
            deltaX = (viewWidth - width) / 2 - rect.left;
            mOutOfBorder[2] = mOutOfBorder[0] = true;
        } else {//越界处理
            // A wider image is pushed against whichever side shows a gap, left checked first.
            if (rect.left > 0) {//左边有空余视图
                deltaX = -rect.left;
            }
            else if (rect.right < viewWidth) {//右边有空余视图
                deltaX = viewWidth - rect.right;
            }

            if ((rect.right - viewWidth) <= 0.5) {//右边出界处理
                mOutOfBorder[2] = true;
            }

            if (rect.left >= -0.2) {//左边出界处理
                mOutOfBorder[0] = true;
            }
        }

        if (height < viewHeight) {//小于Y轴的整个View
            // Since bottom = top + height this equals (viewHeight - height)/2 - top: for a
            // 540-high image ending at 1230 in a 1920 view it gives 960 - 1230 + 270 = 0.
            deltaY = (viewHeight / 2 - rect.bottom) + height / 2;
            mOutOfBorder[3] = mOutOfBorder[1] = true;
        } else {//越界处理
            if (rect.top > 0) { //上侧有空余视图
                deltaY = (float) ((0 - rect.top));
            }
            else if (rect.bottom < viewHeight) {//下侧有空余视图
                deltaY = viewHeight - rect.bottom;
            }

            //下边出界处理
            if (viewHeight - rect.bottom > -0.2) {
                mOutOfBorder[3] = true;
            }

            //上边出界处理
            if (rect.top > -0.2) {
                mOutOfBorder[1] = true;
            }
        }

        //  有缩放且没有缩放到最小的时候
        if (getBitmapScale() < mMinScale) {
            mDrawMatrix.postScale(mMinScale / getBitmapScale(), mMinScale / getBitmapScale());
        }

        // With bSet false only the scale correction and the border flags take effect.
        if(!bSet) {
            deltaX = 0f;
            deltaY = 0f;
        }

        if (deltaX != 99999 || deltaY != 99999) {
            mDrawMatrix.postTranslate((deltaX==99999f?0:deltaX), (deltaY==99999f?0:deltaY));
        }
        return (true);
    }

    //只提供个获取外边界的接口
    public boolean[] getOutBorder(){
        return(mOutOfBorder);
    }

    private void _sendSynchrRect(){
        RectF  rect          = getDisplayRect();
        float ratioX        = getBitmapScale();
        Rect rectCut     = new Rect(); //根据界限返回需要裁剪的区域
        // The visible view area is mapped back to bitmap pixels: left -540 at scale 1.08 in a 1080
        // view gives left 500 and right (1080+540)/1.08 = 1500.
        if (rect.width() <= mnViewWidth) {
            rectCut.left  = 0;
            rectCut.right = mnBitmapWidth;
        } else {
            rectCut.left  = (int) Math.abs(rect.left/ratioX);
            rectCut.right = (int) (((mnViewWidth + Math.abs(rect.left)) / ratioX));
        }

        if (rect.height() <= mnViewHeight) {
            rectCut.top    = 0;
            rectCut.bottom = mnBitmapHeight;
        } else {
            rectCut.top    = (int) Math.abs(rect.top/ratioX);
            rectCut.bottom = (int) (((mnViewHeight + Math.abs(rect.top)) / ratioX));
        }

        // The listener hears only a changed rectangle, while mRectOld is updated either way.
        if(!rectCut.equals(mRectOld)) {

            if (null != mListener) {
                mListener.IImageZoomViewListener_sendSynchrRect(rectCut);
            }
        }
        mRectOld = rectCut;
    }

    //重置越界标记
    private void _initializeOutBorder(){
        mOutOfBorder[3] = mOutOfBorder[2] = mOutOfBorder[1] = mOutOfBorder[0] = false;
    }

}
