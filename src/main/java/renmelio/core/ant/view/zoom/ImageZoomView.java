/*
 * Shows a zoomable, pannable page built from three layers: a background bitmap, an optional
 * high-resolution patch decoded from a file region, and an annotation bitmap that finger strokes
 * are drawn into. A ZoomState and a DynamicZoomControl supply zoom and pan, and the view observes
 * the ZoomState so every change redraws it. _calculateSrcRc turns zoom and pan into a source
 * rectangle on the annotation bitmap and a destination rectangle on screen, and onDraw and all the
 * coordinate conversions rely on that pair. onTouchEvent sends each pointer event either to pan
 * and pinch zoom or, when a tool kind other than 0 is set, to drawing. Finished strokes and the
 * visible rectangle go out through IAnnotate in callback units (bitmap pixels × 1440 ×
 * mInSampleSize / mnDPI), and remote strokes come back through onReceiveStroke. Touches are
 * ignored until a ZoomState and a DynamicZoomControl are set, and annotation mode calls the
 * IAnnotate callback without a null check.
 */
package renmelio.core.ant.view.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import tb.base.utils.OtherUtils;

/**
 * Observer lets the attached ZoomState trigger a redraw; the animation-finish callback from
 * DynamicZoomControl reports the visible rectangle and starts decoding a sharper region patch.
 */
@TargetApi(10)
public class ImageZoomView extends View 
implements Observer, DynamicZoomControl.ICallBackAnimationFinish 
{
	/**
	 * Message codes for mHandler, which drives tap confirmation and long press; SHOW_PRESS is
	 * handled as a no-op.
	 */
	private final static int SHOW_PRESS = 1;
	private final static int LONG_PRESS = 2;
	private final static int TAP = 3;
	/**
	 * Shares the value 3 with TAP but is posted only to mHandlerDecode, a separate Handler, so the
	 * two codes are never seen by the same callback.
	 */
	private final static int HANDEL_DECODER_BITMAP		= 3;
	/**
	 * Posted to mHandlerAntSend; while handwriting is enabled it re-posts itself every 200 ms to
	 * stream the stroke in progress.
	 */
	private final static int HANDEL_ANT_SEND_STROKE 	= 4;

	/**
	 * Read once when the class loads; DOUBLE_TAP_TIMEOUT both delays the single-tap confirmation
	 * and bounds the gap allowed in isConsideredDoubleTap.
	 */
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	/**
	 * When false, onDraw skips the background bitmap and onReceiveStroke ignores incoming strokes
	 * entirely.
	 */
	private boolean					mbDrawCacheBmp 			= true;

	/**
	 * Its width and height define the bitmap coordinate space for zoom, pan and strokes; onDraw
	 * draws nothing until it is set.
	 */
	private Bitmap					mcacheAnotate 			= null;				//	不能为空,否则view无大小
	/**
	 * Sampled through mrcSrcBg, which is mrcSrc scaled by mbDSRatio, so the background may have a
	 * different resolution from the annotation bitmap.
	 */
	private Bitmap					mcacheBmp 				= null;
	/**
	 * Sharper patch for the current view, produced by onAnimationFinish; any pan or zoom recycles
	 * it so a stale patch is never drawn at the wrong place.
	 */
	private Bitmap					mBitmapDecode 			= null;
	/**
	 * Arrow label size, divided in onReceiveStroke by the sample size clamped to 1.5.
	 */
	private int						mnArrowTextSize			= 10;				//DPI
	private int						mncacheAnnotateWidth 	= 0;				//edpi
	private int						mncacheAnnotateHeight 	= 0;				//edpi
	/**
	 * Divides all conversions between callback units and bitmap pixels; a value above 1 also lets
	 * setBitmapFilePath create a region decoder.
	 */
	private float					mInSampleSize			= 1;

	/**
	 * Pen size selector: 1 or 2 picks the stroke width in setPenWidth and the width code sent in
	 * _sendStroke.
	 */
	private int						mnPenWidth				= 1;

	/**
	 * Draws into mcacheAnotate; anything drawn here stays in the annotation bitmap, unlike the
	 * on-screen preview path.
	 */
	private Canvas					mcanvasCacheAnotate	= null;
	private Paint					mpaintSelf			= null;
	/**
	 * Paint for strokes received from others; its color, width and alpha are set again for each
	 * stroke.
	 */
	private Paint					mpaintRecv			= null;
	/**
	 * Eraser: alpha 0 with SRC_OUT leaves every pixel it covers fully transparent, which removes
	 * annotation pixels instead of adding color.
	 */
	private Paint					mpaintErasure		= null;	//橡皮擦
	private Paint					mpaintBmp			= new Paint(Paint.FILTER_BITMAP_FLAG);
	private TextPaint				mpaintArrawTextAdjust		= null;
	private TextPaint				mpaintText					= null;	//文字

	/**
	 * mpathSelf holds the local stroke in screen coordinates for the live preview; mpathMove holds
	 * the same stroke in bitmap coordinates and is the one written into the annotation bitmap.
	 */
	private Path					mpathSelf = null;
	private Path					mpathMove = null;
	/**
	 * Rebuilt and reset for each received stroke.
	 */
	private Path					mpathRemote = null;

	/**
	 * Last requested region converted to annotation bitmap pixels by showRect.
	 */
	private Rect					mrcShowRegion	= new Rect();
	private Rect					mrcArrowTarget	= new Rect();
	/**
	 * Last region passed to showRect, in callback units; onLayout replays it. It starts empty, so
	 * showRect returns early until a real region arrives.
	 */
	private Rect					mrcOldRegion	= new Rect();
	private Rect					mrcBitmapDecoder = new Rect();
	private short					mRotate			= 0;				//旋转
	/**
	 * Background width divided by annotation width, e.g. 1600 / 800 = 2, so background source
	 * coordinates are twice the annotation ones; -1 until an image is set.
	 */
	private double					mbDSRatio		= -1;				//背景和批注背景相比
	/**
	 * -1 until the first measure, so onMeasure can tell a real width change from the initial pass.
	 */
	private int						mnoldWidth		= -1;

	private BitmapRegionDecoder		mDecoder		= null;
	private ZoomState				mstateZoom;
	/**
	 * Visible part of the annotation bitmap, recomputed by _calculateSrcRc and shared with touch
	 * conversion and sync reporting.
	 */
	private final Rect				mrcSrc			= new Rect();		//	指定的区域
	/**
	 * Screen rectangle the visible part is drawn into; it is narrower than the view when the page
	 * does not fill it, and touches outside it are not drawn.
	 */
	private final Rect				mrcDst			= new Rect();
	private final Rect				mrcSrcBg		= new Rect();		//算上比率
	private final AspectQuotient	maspectQuotient = new AspectQuotient();
	private enum enumGestureMode{
		UNDEFINED, 
		PAN, 
		PINCHZOOM
	};

	/**
	 * Last touch position in screen pixels; mX is set to -1 after a width change so the next pan
	 * does not jump.
	 */
	private float					mX, mY;
	/**
	 * Position where the current gesture (or the second finger in annotation mode) began, measured
	 * against touch slop before panning starts.
	 */
	private float					mDownX,mDownY;	
	private DynamicZoomControl		mZoomControl;
	private enumGestureMode			mMode = enumGestureMode.UNDEFINED;
	private PointF					mMidPoint = new PointF();
	/**
	 * Finger spacing at the previous pinch step; each move zooms by newDist / oldDist.
	 */
	private float					oldDist = 1f;
	/**
	 * Video size divided by picture size, e.g. 3200 / 1600 = 2, mapping mrcSrc into the region
	 * decoder's file coordinates.
	 */
	private float					mfRatioWidth;
	private float					mfRatioHeight;
	/**
	 * Time before which a fling is suppressed, set 100 ms ahead when a pinch ends so the remaining
	 * finger does not fling.
	 */
	private long					panAfterPinchTimeout = 0;
	/**
	 * Screen-pixel length of the stroke in progress; under 10 at ACTION_UP the stroke is treated
	 * as a tap and discarded.
	 */
	double pathLength = 0.0;

	/**
	 * Coordinates of pointer 0, used to pan with two fingers in annotation mode.
	 */
	private float					mpoint1x;
	private float					mpoint1y;
	private float					mpoint2x;
	private float					mpoint2y;

	private LinkedList<CacheBgInfo>	mlistCacheBg;

	/**
	 * Set false by _sendStroke when the page changed during a stroke; onDraw then runs its eraser
	 * pass once and sets it back to true.
	 */
	private boolean							mbSendAnnotation = true;
	private boolean							mbAnnotationMode = false;
	/**
	 * Set when one finger of a non-annotation multi-touch lifts, so the remaining finger neither
	 * pans nor flings until the gesture ends.
	 */
	private boolean							mbCancelTouch 	= false;		//	用来解决(在缩放状态返回时，按了取消触屏，不想执行下面的PAN)
	/**
	 * Set when an annotation touch begins outside mrcDst; moves are then ignored until ACTION_UP.
	 */
	private boolean							mbTouchFromOutside = false;		
	private int								mnThisKind = 0;		// 0: no annotation tool
	private Bitmap							mbmpArrow = null;
	/**
	 * Points of the current stroke already converted to callback units.
	 */
	private ArrayList<CPointTrack>			mlistPointTrack = new ArrayList<CPointTrack>();
	/**
	 * Reused for every outgoing stroke; nRemoteCreateIndex holds the id returned by the first
	 * handwriting send so later sends append to it.
	 */
	private CTBAntObj						mantobjself	= new CTBAntObj();	
	private IAnnotate						mcallbackAnnotate = null;
	private PathEffect						mpatheffect = new CornerPathEffect(10);

	/**
	 * Example: at 90, 1440 callback units become 1440 × 90 / 1440 = 90 bitmap pixels when
	 * mInSampleSize is 1.
	 */
	private int								mnDPI	= 90;
	private final Handler					mHandler;
	/**
	 * Captured at ACTION_DOWN and again when sending; a different module, page or document means
	 * the stroke is dropped instead of sent.
	 */
	private TBSyncInfo						syncInfoDown = null;
	private TBSyncInfo						syncInfoUp 	 = null;

	/**
	 * Thresholds for a page-turning fling: more than 200 screen pixels and more than 3500 pixels
	 * per second horizontally.
	 */
	private final int FLING_MIN_DISTANCE = 200;
	private final int FLING_MIN_VELOCITY = 3500;
	/**
	 * Set after a page turn so the pending pan fling starts at zero velocity.
	 */
	private boolean mbPage = false;
	private boolean mbIsDrawArrow = false; // 是否允许添加箭头

	/**
	 * Obtained on the first event of a gesture and recycled when the gesture ends.
	 */
	private VelocityTracker mVelocityTracker;
	private int mScaledTouchSlop;
	private int mScaledMaximumFlingVelocity;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reads the scaled touch slop and maximum fling velocity before any touch can arrive.
		_init(context);
		
		// Handler(Callback) binds to the constructing thread's Looper, so all three handlers run
		// their messages on the UI thread that builds the view.
		mHandler = new Handler(new GestureHandler());
		mHandlerDecode = new Handler(new DecoderHandler());
		mHandlerAntSend = new Handler(new AntSendHandler());
		_initGesture(context, false);
		
		// Has no bitmap until setCacheAnotate supplies a mutable one.
		mcanvasCacheAnotate	= new Canvas();
		
		mpathSelf	= new Path();
		mpathMove	= new Path();
		mpathRemote = new Path();
		
		// The stroke width of 6 is replaced by setPenWidth; the corner effect rounds the joints
		// between the straight segments the touch code adds.
		mpaintSelf = new Paint(Paint.DITHER_FLAG);
		mpaintSelf.setColor(0xFFFF0000);
		mpaintSelf.setStyle(Paint.Style.STROKE);	//	画圆
		mpaintSelf.setStrokeWidth(6);				//	笔粗细
		mpaintSelf.setAntiAlias(true);				//	做矢量图形抗锯齿处理
		mpaintSelf.setDither(true);					//	保持防抖
		mpaintSelf.setStrokeJoin(Paint.Join.ROUND); //	连接处的样子	
		mpaintSelf.setStrokeCap(Paint.Cap.ROUND);	//	笔触真圆
		mpaintSelf.setPathEffect(mpatheffect);

		mpaintRecv = new Paint(Paint.DITHER_FLAG);
		mpaintRecv.setColor(0xFF0000FF);
		mpaintRecv.setStyle(Paint.Style.STROKE);	//	画圆
		mpaintRecv.setStrokeWidth(6);				//	笔粗细
		mpaintRecv.setAntiAlias(true);				//	做矢量图形抗锯齿处理
		mpaintRecv.setDither(true);					//	保持防抖
		mpaintRecv.setStrokeJoin(Paint.Join.ROUND);	//	连接处的样子	
		mpaintRecv.setStrokeCap(Paint.Cap.ROUND);	//	笔触真圆
		mpaintRecv.setPathEffect(mpatheffect);

		mpaintErasure = new Paint(Paint.DITHER_FLAG);
		mpaintErasure.setStyle(Paint.Style.STROKE);	//画圆
		mpaintErasure.setStrokeWidth(22);
		mpaintErasure.setDither(true);				//防抖动
		mpaintErasure.setStrokeJoin(Paint.Join.ROUND);	//连接处是拐点
		mpaintErasure.setStrokeCap(Paint.Cap.ROUND);	//笔触是正圆

		// Must follow the color setup so the alpha stays 0.
		mpaintErasure.setAlpha(0);
		mpaintErasure.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));	

		// Size 32 is replaced by each received text stroke's pen width.
		mpaintText 	= new TextPaint();
		mpaintText.setColor(0xFFFF0000);
		mpaintText.setTextSize(32);
		mpaintText.setAntiAlias(true);

		// White label text drawn over the arrow bitmap.
		mpaintArrawTextAdjust = new TextPaint(Paint.DITHER_FLAG);
		mpaintArrawTextAdjust.setColor(0xFFFFFFFF);
	}

	private boolean mbHandwritingEnable = false;
	/**
	 * Enables streaming the stroke every 200 ms while the pen is down, with later sends going
	 * through appendStroke.
	 */
	public void setHandwriting(boolean enbale) {
		mbHandwritingEnable = enbale;
	}

	public void setAnnotateDpi(int nDPI) {
		mnDPI = nDPI;
	}

	private String	mszBitmapFilePath = "";
	/**
	 * Any previous decoder is recycled first; a new one is created only when mInSampleSize is
	 * above 1, so setInSampleSize must come first. An IOException leaves mDecoder null, which
	 * turns region decoding off.
	 */
	public void setBitmapFilePath(String szPathName) {
		mszBitmapFilePath = szPathName;
		_recycleDecoder();
		if(mInSampleSize <= 1)
		{
			return; 
		}
		try {
			mDecoder = BitmapRegionDecoder.newInstance(mszBitmapFilePath,false);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private final Handler mHandlerDecode;
	private final Handler mHandlerAntSend;
	/**
	 * A null bitmap changes nothing. mbDSRatio uses mncacheAnnotateWidth, so setCacheAnotate must
	 * run before this.
	 */
	public void setImage(Bitmap bitmap, int nPicWidth, int nPicHeight, int nVideoWidth, int nVideoHeight) {
		if( bitmap != null ) {
			// Drops the stroke in progress and its pending periodic send, so a page change cannot
			// mix old points into the new page.
			mbIsMovingDrawEnabled = false;
			_clearAntSendHandler();

			_clearPointListAndPath();
			_recycleDecoderBitmap();
			mcacheBmp	=  bitmap;
			mbDSRatio	= (double)bitmap.getWidth() * 1.0 / mncacheAnnotateWidth;

			// Example: picture 1600 wide shown from a 3200-wide video gives 2.0, which scales
			// mrcSrc into decoder coordinates in onAnimationFinish.
			mfRatioWidth = (float)nVideoWidth * 1.0f / (float)nPicWidth;
			mfRatioHeight = (float)nVideoHeight * 1.0f / (float)nPicHeight;

			invalidate();
		}
	}

	/**
	 * Assumes the background matches the annotation bitmap size (ratio 1) and stops region
	 * decoding. A null bitmap still clears the stroke state but keeps the previous background.
	 */
	public void setImage(Bitmap bitmap) {
		mbIsMovingDrawEnabled = false;
		_clearAntSendHandler();

		_clearPointListAndPath();
		_recycleDecoder();
		_recycleDecoderBitmap();
		mbDSRatio	=  1f;
		if(bitmap != null){
			mcacheBmp = bitmap;
			invalidate();
		}
	}

	private String mszbgFilePath = null;
	/**
	 * Only stores the path for getBgFilePath; nothing here reads the file.
	 */
	public void setBgFilePath(String szPathName)
	{
		mszbgFilePath	= szPathName;
	}
	public String getBgFilePath()
	{
		return mszbgFilePath;
	}

	/**
	 * Null detaches the canvas. A mutable bitmap becomes the drawing target and sets the
	 * coordinate size. An immutable one is stored for display, but the canvas and sizes keep their
	 * previous values.
	 */
	public void setCacheAnotate(Bitmap bitmap)
	{
		mcacheAnotate = bitmap;
		if(mcacheAnotate == null)
		{
			mcanvasCacheAnotate.setBitmap(mcacheAnotate);
		} 
		if(mcacheAnotate != null && mcacheAnotate.isMutable())
		{
			mncacheAnnotateWidth	= mcacheAnotate.getWidth();
			mncacheAnnotateHeight	= mcacheAnotate.getHeight();

			// The current view size is used here, so a bitmap set before layout is fitted again by
			// onLayout through _initZoom.
			maspectQuotient.updateAspectQuotient(getWidth(), getHeight()
					, mncacheAnnotateWidth	, mncacheAnnotateHeight);
			maspectQuotient.notifyObservers();	
			
			mcanvasCacheAnotate.setBitmap(mcacheAnotate);
		}
	}

	/**
	 * Changes every conversion between callback units and pixels; call it before setBitmapFilePath
	 * and setPenWidth.
	 */
	public void setInSampleSize(float value)
	{
		mInSampleSize = value;
	}
	public float getInSampleSize()
	{
		return mInSampleSize;
	}
	/**
	 * Fits and centers a region given in callback units. Example: mnDPI 90 and rect
	 * (0,0,14400,7200) become (0,0,900,450); in an 1800×600 view z1 = 600/450 = 1.33 and z2 =
	 * 1800/900 = 2, so the smaller value 1.33 fits the whole region.
	 */
	public void showRect(final Rect rcShow)
	{
		if(rcShow.isEmpty() || mstateZoom == null)
		{
			return;
		}
		// Keeps the caller's Rect object itself, so onLayout replays whatever it holds later.
		mrcOldRegion = rcShow;  //记录旧的坐标


		mrcShowRegion.left		= rcShow.left	* mnDPI / 1440;
		mrcShowRegion.right		= rcShow.right	* mnDPI / 1440;
		mrcShowRegion.top		= rcShow.top	* mnDPI / 1440;
		mrcShowRegion.bottom	= rcShow.bottom * mnDPI / 1440;
		final float fviewHeight			= getHeight();
		final float fbmpHeightDivide	= mrcShowRegion.height() / mInSampleSize;
		float z1 = fviewHeight / fbmpHeightDivide;

		final float rcWidth				= mrcShowRegion.width() / mInSampleSize;
		final float fViewwidth			= getWidth();
		float z2 = fViewwidth / rcWidth;
		float z = Math.min(z2, z1);
		// Clamps between the fit-to-view zoom from _initZoom and the shared MAX_ZOOM.
		if(z < mZoomControl.getZoomMin())
		{
			z = mZoomControl.getZoomMin();						
		}
		if(z > DynamicZoomControl.MAX_ZOOM)
		{
			z = DynamicZoomControl.MAX_ZOOM;
		}
		mstateZoom.setZoom(z);
		// Pan limits depend on zoom, so they are recomputed before the pan is set and clamped.
		mZoomControl.initPanLimits();

		// Pan is the bitmap fraction at the view center: left edge plus half the visible width.
		// Example: (0 + 1800 / 1.33 / 2) / 900 ≈ 0.75.
		mstateZoom.setPanX((mrcShowRegion.left / mInSampleSize + getWidth() / z / 2 ) / mncacheAnnotateWidth);
		mstateZoom.setPanY((mrcShowRegion.top  / mInSampleSize + getHeight() / z / 2) / mncacheAnnotateHeight);	
		_limitRect();
		
		mstateZoom.notifyObservers();
		// Drops the old patch and restarts a 1 s timer, so a burst of showRect calls decodes only
		// once, after the last one.
		_recycleDecoderBitmap();

		if (mHandlerDecode.hasMessages(HANDEL_DECODER_BITMAP)) {
			mHandlerDecode.removeMessages(HANDEL_DECODER_BITMAP);
		}
		mHandlerDecode.sendEmptyMessageDelayed(HANDEL_DECODER_BITMAP, 1000);
	}

	/**
	 * Resets to fit-to-view and reports the resulting visible rectangle.
	 */
	public void changePage() {
		_initZoom(0, 0, getWidth(), getHeight());
		_sendSynchrRect();
	}

	/**
	 * Unregisters from the previous state so only the current one can trigger redraws.
	 */
	public void setZoomState(ZoomState aState)
	{
		if(mstateZoom != null)
		{
			mstateZoom.deleteObserver(this);
		}
		mstateZoom = aState;
		mstateZoom.addObserver(this);	
		invalidate();		
	}

	/**
	 * Removes every observer of the state, not only this view.
	 */
	public void cleanup()
	{
		setOnTouchListener(null);
		if(mstateZoom != null)
		{
			mstateZoom.deleteObservers();
		}
		
		if(mlistCacheBg != null)
		{
			mlistCacheBg.clear();
		}
	}
	public AspectQuotient getAspectQuotient()
	{
		return maspectQuotient;
	}	

	/**
	 * Stored and returned only; drawing here does not apply it.
	 */
	public void setRotate(short degree) {
		mRotate = degree;
	}
	public int getRotate() {
		return mRotate;
	}

	public void setDrawCacheBmp(boolean bDraw)
	{
		mbDrawCacheBmp = bDraw;
	}

	/**
	 * Layers are drawn bottom to top: background, decoded patch, committed annotations, then the
	 * live stroke preview.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		

		if(	mcacheAnotate == null ||
				mstateZoom == null						)
		{
			return;
		}	

		_calculateSrcRc();


		// Example with mbDSRatio 2: source (100,50,500,250) becomes (200,100,1000,500) on the
		// background.
		mrcSrcBg.left	= (int) (mrcSrc.left * mbDSRatio);
		mrcSrcBg.top	= (int) (mrcSrc.top * mbDSRatio);
		mrcSrcBg.right	= (int) (mrcSrc.right * mbDSRatio);
		mrcSrcBg.bottom	= (int) (mrcSrc.bottom * mbDSRatio);

		if (mcacheBmp != null && mbDrawCacheBmp) {

			canvas.drawBitmap(mcacheBmp, mrcSrcBg, mrcDst, mpaintBmp);
		}		
		// The patch is decoded for exactly the visible region, so it is stretched over the whole
		// destination.
		if(mBitmapDecode != null) {
			mrcBitmapDecoder.set(0,0,mBitmapDecode.getWidth(), mBitmapDecode.getHeight());
			canvas.drawBitmap(mBitmapDecode, mrcBitmapDecoder, mrcDst, mpaintBmp);
		}
		// Annotations use unscaled mrcSrc because mrcSrc is already in annotation bitmap pixels.
		canvas.drawBitmap(mcacheAnotate, mrcSrc	, mrcDst, mpaintBmp);

		if(mbAnnotationMode)
		{
			// 1: pen, 7: highlighter, 4: eraser
			if(	mnThisKind == 1 ||
					mnThisKind == 7 ) 
			{
				// mpathSelf is in screen pixels, so the width is multiplied by zoom for the
				// preview and restored afterwards, because _sendStroke later draws with the same
				// paint in bitmap pixels. Example: width 2 at zoom 3 shows 6 pixels.
				float penWidth = mpaintSelf.getStrokeWidth();
				mpaintSelf.setStrokeWidth(mstateZoom.getZoom() * penWidth);
				canvas.drawPath(mpathSelf, mpaintSelf);
				mpaintSelf.setStrokeWidth(penWidth);
			}
			else if(mnThisKind == 4)
			{
				// The eraser writes straight into the annotation bitmap on every frame, so erased
				// areas disappear while the finger moves.
				if	(mcanvasCacheAnotate != null && mpathMove != null)	
				{
					mcanvasCacheAnotate.drawPath( mpathMove,  mpaintErasure);
				}
			}

			// Runs once after _sendStroke dropped a stroke: draws the screen-space path with the
			// eraser paint scaled by zoom, then sets the flag back.
			if( !mbSendAnnotation )
			{
				mbSendAnnotation = true;
				float penWidth = mpaintErasure.getStrokeWidth();
				mpaintErasure.setStrokeWidth(mstateZoom.getZoom() * penWidth);
				canvas.drawPath(mpathSelf, mpaintErasure);
				mpaintErasure.setStrokeWidth(penWidth);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Layout changes the view size, so zoom limits are rebuilt and the last requested region
		// is fitted again.
		super.onLayout(changed, left, top, right, bottom);	
			
		if (mcallbackAnnotate != null) {
			mcallbackAnnotate.layoutChange();
		}
		if(mcacheAnotate != null) {
			_initZoom(left, top, right, bottom);
			showRect(mrcOldRegion);	//	改动了视图层, 再显示就要自己重新计算	
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{		
		super.onSizeChanged(w, h, oldw, oldh);		
	}

	/**
	 * Any notifying ZoomState only schedules a redraw; the geometry is recomputed in onDraw.
	 */
	@Override
	public void update(Observable o, Object arg) {
		invalidate();
	}

	private void _clearPointListAndPath() {
		// Resetting the index makes the next handwriting send create a new remote stroke instead
		// of appending to the old one.
		mantobjself.nRemoteCreateIndex = 0;
		mlistPointTrack.clear();
		mpathSelf.reset();
		mpathMove.reset();
	}

	/**
	 * Example: view 1800×600 and bitmap 900×450 give zoomX 2 and zoomY 1.33, so zoom and minimum
	 * become 1.33 and MAX_ZOOM becomes max(8, 5.33) = 8. MAX_ZOOM is static, so every instance
	 * shares it.
	 */
	private void _initZoom(int left, int top, int right, int bottom) {
		if(mcacheAnotate != null) {
			maspectQuotient.updateAspectQuotient(right - left, bottom - top, mncacheAnnotateWidth, mncacheAnnotateHeight);

			float zoomX		= (float)(right - left) / mncacheAnnotateWidth;
			float zoomY		= (float)(bottom - top) / mncacheAnnotateHeight;

			mstateZoom.setZoom(Math.min(zoomX, zoomY));
			
			mZoomControl.setZoomMin(Math.min(zoomX, zoomY));
			DynamicZoomControl.MAX_ZOOM = Math.max(4 * zoomX, 4 * zoomY);
			
			maspectQuotient.notifyObservers();
			mZoomControl.initPanLimits();
		}
	}

	/**
	 * Pan gives the bitmap point at the view center. Example: bitmap 900×450, view 1800×600, zoom
	 * 2, pan (0.5,0.5): left 450−450 = 0, top 225−150 = 75, right 900, bottom 375.
	 */
	private Rect _calculateSrcRc()
	{
		final int viewWidth	 	= getWidth();
		final int viewHeight	= getHeight();
		final int bitmapWidth	= mncacheAnnotateWidth;
		final int bitmapHeight	= mncacheAnnotateHeight;

		final float panX	= mstateZoom.getPanX();
		float panY			= mstateZoom.getPanY();
		final float zoom	= mstateZoom.getZoom();
		// panY is clamped only locally here, while panX is used as stored; _limitRect is what
		// writes clamped values back.
		if(mZoomControl != null)
		{
			if(panY > mZoomControl.getPanMaxY())
			{
				panY = mZoomControl.getPanMaxY();
			}
			if(panY < mZoomControl.getPanMinY())
			{
				panY = mZoomControl.getPanMinY();
			}
		}

		mrcSrc.left		= (int) (bitmapWidth * panX - viewWidth / (2 * zoom));
		mrcSrc.top		= (int) (bitmapHeight * panY - viewHeight / (2 * zoom));

		mrcSrc.right	= (int) (mrcSrc.left + Math.rint(viewWidth / zoom));
		mrcSrc.bottom	= (int) (mrcSrc.top + Math.rint(viewHeight / zoom));

		mrcDst.left		= 0;
		mrcDst.top		= 0;
		mrcDst.right	= mrcDst.left + getWidth();
		mrcDst.bottom	= mrcDst.top + getHeight();
		// Parts of the source past the bitmap edge are cut off and the destination shrinks by the
		// same amount × zoom. Example at zoom 1.33 and pan 0.5: left −225 becomes 0 and the
		// destination starts at 300, leaving margins.
		if(mrcSrc.left < 0)
		{
			mrcDst.left	= (int) (mrcDst.left + -mrcSrc.left * zoom);
			mrcSrc.left = 0;
		}
		if(mrcSrc.right > bitmapWidth)
		{
			mrcDst.right= (int) (mrcDst.right - (mrcSrc.right - bitmapWidth) * zoom);
			mrcSrc.right= bitmapWidth;
		}
		if(mrcSrc.top < 0)
		{
			mrcDst.top	= (int) (mrcDst.top + -mrcSrc.top * zoom);
			mrcSrc.top	= 0;
		}
		if(mrcSrc.bottom > bitmapHeight)
		{
			mrcDst.bottom= (int) (mrcDst.bottom - (mrcSrc.bottom - bitmapHeight) * zoom);
			mrcSrc.bottom= bitmapHeight;
		}
		return mrcSrc;
	}

	/**
	 * Writes clamped pan values back into the state, unlike _calculateSrcRc.
	 */
	private void _limitRect()
	{
		if(mZoomControl != null)
		{
			if(mstateZoom.getPanX() > mZoomControl.getPanMaxX())
			{
				mstateZoom.setPanX(mZoomControl.getPanMaxX());
			}
			if(mstateZoom.getPanX() < mZoomControl.getPanMinX())
			{
				mstateZoom.setPanX(mZoomControl.getPanMinX());
			}
			if(mstateZoom.getPanY() > mZoomControl.getPanMaxY())
			{
				mstateZoom.setPanY(mZoomControl.getPanMaxY());
			}
			if(mstateZoom.getPanY() < mZoomControl.getPanMinY())
			{
				mstateZoom.setPanY(mZoomControl.getPanMinY());
			}
		}
	}
	/**
	 * Inverse of showRect's conversion. Example: source (0,75,900,375) with mnDPI 90 and sample
	 * size 1 is reported as (0,1200,14400,6000).
	 */
	private void _sendSynchrRect() {
		_limitRect();
		_calculateSrcRc();
		if(mcallbackAnnotate != null) {
			mcallbackAnnotate.sendSyncRect(new Rect((int)(mrcSrc.left  * 1440  * mInSampleSize / mnDPI)
					, (int)(mrcSrc.top 	 * 1440 * mInSampleSize / mnDPI)
					, (int)(mrcSrc.right * 1440 * mInSampleSize / mnDPI)
					, (int)(mrcSrc.bottom* 1440 * mInSampleSize / mnDPI)));	
		}		
	}

	/**
	 * Does nothing for an empty stroke. Called at ACTION_UP and by the periodic handler; it
	 * neither clears mpathMove nor the point list, so each periodic call sends the whole
	 * accumulated list.
	 */
	private void _sendStroke() {
		if( !mpathMove.isEmpty() ) {
			syncInfoUp = mcallbackAnnotate.getSyncInfo();
			if (	syncInfoUp		!= null 
					&& syncInfoDown	!= null
					)
			{
				// The page changed under the stroke, so it is dropped, not written to the new
				// page.
				if ((syncInfoUp.nModuleType != syncInfoDown.nModuleType)
						|| (syncInfoUp.nPageId != syncInfoDown.nPageId)
						|| (syncInfoUp.nDocId != syncInfoDown.nDocId)) {
					mbSendAnnotation = false;
					invalidate();
					_clearPointListAndPath();
				} else {
					if(	mnThisKind == 1 ||
							mnThisKind == 7 ) {
						// Writes the bitmap-space path into the annotation bitmap so it stays
						// after the preview path is reset.
						mcanvasCacheAnotate.drawPath(mpathMove, mpaintSelf);
					}
					else if(mnThisKind == 4)
					{
						mcanvasCacheAnotate.drawPath( mpathMove,  mpaintErasure);
					}

					if(	mnThisKind == 1 ||
							mnThisKind == 7 ) {
						mantobjself.nColorPen	= OtherUtils.fromAndroid2Win(mpaintSelf.getColor());
						// These width codes match setPenWidth's formula (44 or 104 × mnDPI / (1440
						// × mInSampleSize) pixels); other mnPenWidth values keep the previous
						// code.
						switch(mnPenWidth) {
						case 1:
							mantobjself.nPenWidth	= 44;
							break;
						case 2:
							mantobjself.nPenWidth	= 104;
							break;
						}
					}
					else if(mnThisKind == 4) {
						mantobjself.nColorPen	= OtherUtils.fromAndroid2Win(mpaintErasure.getColor());
						mantobjself.nPenWidth	= 420;
					}
					mantobjself.nThisKind	= mnThisKind;
					mantobjself.pointList	= mlistPointTrack;
					if(mcallbackAnnotate != null) {
						// In handwriting mode the first send returns the remote id and later sends
						// extend it; otherwise each call sends a new stroke.
						if (mbHandwritingEnable) {
							if (mantobjself.nRemoteCreateIndex == 0) {
								mantobjself.nRemoteCreateIndex = mcallbackAnnotate.sendStroke(mantobjself);
							} else {
								mcallbackAnnotate.appendStroke(mantobjself);
							}
						} else {
							mcallbackAnnotate.sendStroke(mantobjself);
						}
					}
					// 不再操作此path，笔迹已经由mpathMove绘制到  Bufbitmap上了.
					invalidate();
				}
			}
		}
	}

	private void _init(Context context) {
    	// Slop and maximum velocity for pan detection and pan flings; _initGesture reads a
    	// separate set for tap and page-fling detection.
    	ViewConfiguration configuration = ViewConfiguration.get(context);
		mScaledTouchSlop = configuration.getScaledTouchSlop();
		mScaledMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

    /**
     * Registers for the fling-finished callback that triggers sync and region decoding.
     */
    public void setZoomControl(DynamicZoomControl aZoomControl) {
 		mZoomControl = aZoomControl;
 		mZoomControl.setFlingAnimationFinishListener(this);
 	}
    
    /**
     * Returns the live field, which the next layout pass or draw overwrites.
     */
    public Rect getRectSrc() {
    	return mrcSrc;
    }

    private boolean mbIsMovingDrawEnabled = false; // 绘画命令是否能执行
	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		if(mZoomControl == null || mstateZoom == null) { 
			return true;
		}
		
		// The masked action separates pointer-down and pointer-up of extra fingers from the
		// primary down and up.
		int action = aEvent.getAction() & MotionEvent.ACTION_MASK;
		float x	= aEvent.getX();
		float y	= aEvent.getY();

		// Pointer 0 coordinates are kept separately because two-finger annotation panning follows
		// the first finger.
		mpoint1x = aEvent.getX(0);
		mpoint1y = aEvent.getY(0);

		if(aEvent.getPointerCount() == 2) {
			Log.i("onTouchEvent", "onTouchEvent = point 2");
			mpoint1x = aEvent.getX(0);
			mpoint1y = aEvent.getY(0);
		}
		// Every event of the gesture is added so up and pointer-up can compute fling velocity.
		if (mVelocityTracker == null) 
		{
			mVelocityTracker = VelocityTracker.obtain();
		} 
		
		mVelocityTracker.addMovement(aEvent);
		
		switch ( action ){
		case MotionEvent.ACTION_DOWN: 
			// Moves are accepted again only after a fresh down, since setImage disables them when
			// the page changes.
			mbIsMovingDrawEnabled = true;
			// A touch starting outside the drawn page is ignored for drawing and gesture detection
			// until it lifts.
			if(mbAnnotationMode && !mrcDst.contains((int)x, (int)y)) { 
				mbTouchFromOutside = true;
				break;
			}
			if(mbAnnotationMode) {
				// Stops any running fling and clamps pan so the coordinate conversion below uses
				// settled values.
				mZoomControl.stopFling();
				_limitRect();

				// Starts streaming the pen stroke every 200 ms when handwriting is on and arrow
				// placement is off.
				if(	mnThisKind == 1  && !mbIsDrawArrow
						&& mbHandwritingEnable) {
					_clearAntSendHandler();
					mHandlerAntSend.sendEmptyMessageDelayed(HANDEL_ANT_SEND_STROKE,200);
				}

				// A null sync info means no page to draw on: the stroke is not started and gesture
				// handling is skipped.
				syncInfoDown = mcallbackAnnotate.getSyncInfo();
				if (syncInfoDown == null) {
					break;
				}
				mpathSelf.moveTo(x, y);
				final int viewWidth	 	= getWidth();
				final int viewHeight	= getHeight();
				final int bitmapWidth	= mncacheAnnotateWidth;
				final int bitmapHeight	= mncacheAnnotateHeight;
				final float panX	= mstateZoom.getPanX();
				final float panY	= mstateZoom.getPanY();
				final float zoom	= mstateZoom.getZoom();
				// Screen to bitmap pixels, the inverse of _calculateSrcRc without edge clipping.
				// Example: zoom 2, pan 0.5, view 1800, bitmap 900: x 900 becomes 450 + 450 − 450 =
				// 450.
				float movex = x/zoom + bitmapWidth * panX - viewWidth / (2*zoom);
				float moveY = y/zoom + bitmapHeight * panY - viewHeight / (2*zoom);
				mpathMove.moveTo(movex, moveY);
				// Example: 450 px × 1440 × 1 / 90 = 7200 callback units; the product is cast to
				// int before the integer division.
				mlistPointTrack.add(new CPointTrack((int)(movex * 1440 * mInSampleSize)/mnDPI, (int)(moveY * 1440 * mInSampleSize)/mnDPI));
			}

			mZoomControl.stopFling();
			mDownX = x;
			mDownY = y;
			mX = x;
			mY = y;
			// Runs tap, double-tap and arrow handling in both modes.
			_onGestureDown(aEvent, mbAnnotationMode);
			break;

		case MotionEvent.ACTION_MOVE:
			// No drawing or panning during a long press, after one finger of a pinch lifted, or
			// after setImage until the next down.
			if( !_onGestureMove(aEvent) || mbCancelTouch || !mbIsMovingDrawEnabled )
			{
				break;
			}
			if(mbAnnotationMode) {
				// Drawing stops when the finger leaves the drawn page, but the stroke resumes from
				// the last point if it comes back.
				if(mIsDoubleTapping || mbTouchFromOutside || !mrcDst.contains((int)x, (int)y)) { 
					break;
				}
				// Two fingers pan instead of drawing; panning starts only once the first finger
				// moves past touch slop from where the second came down.
				if(aEvent.getPointerCount() == 2) { 
					final float dx = (mpoint1x - mX) / getWidth();
					final float dy = (mpoint1y - mY) / getHeight();
					if( 	mMode == enumGestureMode.PAN ) {
						_recycleDecoderBitmap();
						mZoomControl.pan(-dx, -dy);
					} else {
						float scrollX = mDownX - mpoint1x, scrollY = mDownY  - mpoint1y;
						float dist = (float) Math.sqrt(scrollX * scrollX + scrollY * scrollY);
						if (dist >= mScaledTouchSlop) {
							mMode = enumGestureMode.PAN;
						}
					}
					mX = mpoint1x;
					mY = mpoint1y;
					break;
				}
				// Carries on a pinch already in PINCHZOOM mode instead of drawing.
				if( mMode == enumGestureMode.PINCHZOOM ){
					final float newDist = spacing(aEvent);
					if( newDist > 10f ) {
						final float scale = newDist / oldDist;
						final float xx = mMidPoint.x / getWidth();
						final float yy = mMidPoint.y / getHeight();
						mZoomControl.zoom(scale, xx, yy);
						oldDist = newDist;
					}
					break;
				}
				// The path's last point is (mX, mY), so using it as the control point makes each
				// segment a straight line.
				mpathSelf.quadTo(mX, mY, x, y);
				// Screen distance, independent of zoom; compared with 10 at ACTION_UP.
				pathLength += Math.sqrt( (mX - x) * (mX - x) + (mY - y) * (mY - y) );

				int viewWidth	 	= getWidth();
				int viewHeight	= getHeight();
				int bitmapWidth	= mncacheAnnotateWidth;
				int bitmapHeight	= mncacheAnnotateHeight;
				float panX	= mstateZoom.getPanX();
				float panY			= mstateZoom.getPanY();
				float zoom	= mstateZoom.getZoom();		
				// Both ends are converted with the same formula as ACTION_DOWN so the bitmap path
				// follows the screen path.
				float movex	= mX/zoom + bitmapWidth * panX - viewWidth / (2*zoom);
				float moveY	= mY/zoom + bitmapHeight * panY - viewHeight / (2*zoom);
				float movex2=  x/zoom + bitmapWidth * panX - viewWidth / (2*zoom);
				float moveY2=  y/zoom + bitmapHeight * panY - viewHeight / (2*zoom);
				mpathMove.quadTo(movex, moveY, movex2, moveY2);
				// Only the new end point is recorded; the start is already the previous entry.
				mlistPointTrack.add(new CPointTrack((int)(movex2 * 1440 * mInSampleSize)/mnDPI, (int)(moveY2 * 1440 * mInSampleSize)/mnDPI));
				mX = x;
				mY = y;
				invalidate();
			}
			else {	
				// After a width change mX is -1; only x is reset, so the first move after a resize
				// pans 0 horizontally.
				if(-1 == mX) {
					mX = x;
				}
				// Movement as a fraction of the view, negated so content follows the finger.
				// Example: 90 px on an 1800 px view pans by −0.05.
				final float dx = (x - mX) / getWidth();
				final float dy = (y - mY) / getHeight();
				if( 	mMode == enumGestureMode.PAN ) {
					_recycleDecoderBitmap();
					mZoomControl.pan(-dx, -dy);
				} else if( mMode == enumGestureMode.PINCHZOOM ) {
					final float newDist = spacing(aEvent);
					if( newDist > 10f ) {
						final float scale = newDist / oldDist;
						final float xx = mMidPoint.x / getWidth();
						final float yy = mMidPoint.y / getHeight();
						mZoomControl.zoom(scale, xx, yy);
						oldDist = newDist;
						// Each pinch step drops the patch, since it no longer matches the zoom.
						_recycleDecoderBitmap();
					}
				}else {
					// Until the finger passes touch slop from the down point, moves are treated as
					// a possible tap rather than a pan.
					float scrollX = mDownX - x, scrollY = mDownY  - y;
					float dist = (float) Math.sqrt(scrollX * scrollX + scrollY * scrollY);
					if (dist >= mScaledTouchSlop) {
						mMode = enumGestureMode.PAN;
					}
				}
				mX = x;
				mY = y;
			}
			break;		
			
		case MotionEvent.ACTION_POINTER_DOWN:  
			// In annotation mode a second finger only re-anchors the two-finger pan to pointer 0's
			// current position.
			if(mbAnnotationMode) {
				if(aEvent.getPointerCount() == 2) {
					mDownX = mpoint1x;
					mDownY = mpoint1y;
					mX = mpoint1x;
					mY = mpoint1y;
				}
				break;
			}
			
			if (aEvent.getPointerCount() > 1) { // 多点时产生缩放事件 
				oldDist = spacing(aEvent);
				// Spacing of 10 px or less is ignored so the zoom ratio never divides by a
				// near-zero distance.
				if (oldDist > 10f) {
					midPoint(mMidPoint, aEvent);
					mMode = enumGestureMode.PINCHZOOM;
				}
			}
			
			break;
			
		case MotionEvent.ACTION_POINTER_UP: 
			// A two-finger lift in annotation mode can turn pages (tested with the gesture maximum
			// velocity) or fling the pan (measured with the pan maximum velocity), then ends the
			// pan.
			if(mbAnnotationMode) {
				if(aEvent.getPointerCount() == 2) {
					final VelocityTracker velocityTracker	= mVelocityTracker;
					velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
					final float velocityY					= velocityTracker.getYVelocity();
					final float velocityX					= velocityTracker.getXVelocity();
					if ((Math.abs(velocityY) > mMinimumFlingVelocity)
							|| (Math.abs(velocityX) > mMinimumFlingVelocity)) 
					{
						if(null != mCurrentDownEvent) {
							_dispatchFling(mCurrentDownEvent, aEvent, velocityX, velocityY);
						} else {
							Log.d("ImageZoomView", "\tif ( null == mCurrentDownEvent )");
						}
					}
					if (mMode == enumGestureMode.PAN) {
						long now	= System.currentTimeMillis();

						if (panAfterPinchTimeout < now) {
							mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
							if (mbPage) {
								mbPage = false;
								if(mZoomControl != null) {
									mZoomControl.startFling(0.0f, 0.0f);
								}
							} else {
								mZoomControl.startFling(-mVelocityTracker.getXVelocity()/getWidth(), -mVelocityTracker.getYVelocity()/getHeight());
							}
						}
					}
					// Moves the preview path's pen to the remaining finger so the next drawn
					// segment does not connect to the pan position.
					mpathSelf.moveTo(mpoint1x, mpoint1y);
					mVelocityTracker.recycle();
					mVelocityTracker = null;
					mbCancelTouch = false;
				}
				break;
			}
			
			if (aEvent.getPointerCount() > 1 && mMode == enumGestureMode.PINCHZOOM) { 
				// 多点后且在缩放中,不可以立即滑动
				panAfterPinchTimeout = System.currentTimeMillis() + 100;
			}

			// After one finger of a multi-touch lifts, mbCancelTouch blocks panning and flinging
			// by the remaining finger; the current rectangle is reported immediately.
			mMode = enumGestureMode.UNDEFINED;
			mpathSelf.reset();
			mpathMove.reset();
			mbCancelTouch = true;
			_sendSynchrRect();
			break;
			
		case MotionEvent.ACTION_CANCEL:
		// Any other action ends the gesture and drops the stroke preview without sending it.
		default:
			mbCancelTouch = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mMode = enumGestureMode.UNDEFINED;
			mpathSelf.reset();
			mpathMove.reset();
			_onGestureCancel();
			break;
			
		case MotionEvent.ACTION_UP:
			// Runs before the tracker is recycled below, because tap and fling detection read its
			// velocity.
			_onGestureUp(aEvent);
			
			if(mbAnnotationMode) {
				mbTouchFromOutside = false;
				
				syncInfoUp = mcallbackAnnotate.getSyncInfo();
				if (syncInfoUp==null)
				{
					break;
				}
				
				// The stroke is sent once below, so the periodic send must stop first.
				if(	mnThisKind == 1  && mHandlerAntSend.hasMessages(HANDEL_ANT_SEND_STROKE))
				{
					mHandlerAntSend.removeMessages(HANDEL_ANT_SEND_STROKE);					
				}		

				Log.i("MotionEvent", "pathLength =" + pathLength);
				// Under 10 screen pixels counts as a tap: for pen and highlighter the bitmap path
				// is erased, removing anything a periodic send already drew, and nothing more is
				// sent.
				if( pathLength < 10 ) {
					if(mnThisKind == 1 || mnThisKind == 7){
						mcanvasCacheAnotate.drawPath( mpathMove,  mpaintErasure);
						invalidate();
					}
					_clearPointListAndPath();
					pathLength = 0;
				}else {
					pathLength = 0;
					_sendStroke();
					_clearPointListAndPath();
					
				}
			}

			// A pan ends with a velocity fling unless a pinch ended within the last 100 ms or a
			// page turn just happened; a tap (mode still undefined) gets a zero-velocity fling.
			if (mMode == enumGestureMode.PAN) {
				long now = System.currentTimeMillis();
				if( ! mbAnnotationMode ) {
					if (panAfterPinchTimeout < now) {
						mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
						if (mbPage) {
							mbPage = false;
							if(mZoomControl != null) {
								mZoomControl.startFling(0.0f, 0.0f);
							}
						} else {
							mZoomControl.startFling(-mVelocityTracker.getXVelocity()/getWidth(), -mVelocityTracker.getYVelocity()/getHeight());
						}
					}
				}
			} else if ( mMode != enumGestureMode.PINCHZOOM ) {
				mZoomControl.startFling(0.0f, 0.0f);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mbCancelTouch = false;
			mMode = enumGestureMode.UNDEFINED;
			break;
		}
		return true;
	}
	
	/**
	 * Returns 0 with one pointer, which fails every greater-than-10 check.
	 */
	private float spacing(MotionEvent aEvent) {
		if (aEvent.getPointerCount() <= 1) { 
			return 0;
		}
		float x = aEvent.getX(0) - aEvent.getX(1);
		float y = aEvent.getY(0) - aEvent.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	private void midPoint(PointF aPoint, MotionEvent aEvent) {
		float x = aEvent.getX(0) + aEvent.getX(1);
		float y = aEvent.getY(0) + aEvent.getY(1);
		aPoint.set(x / 2, y / 2);
	}
	
	/**
	 * In annotation mode it always claims horizontal scrolling so a scrolling parent does not take
	 * the drag; otherwise only above 1.05 zoom.
	 */
	@Override
	@TargetApi(14)
	public boolean canScrollHorizontally(int direction) {
		if (mbAnnotationMode) {
			return true;
		}
		float scale = mZoomControl.getZoomState().getZoom();
		if (scale <= 1.05) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Converts callback units to bitmap pixels: value × mnDPI / (1440 × mInSampleSize). Example:
	 * 7200 × 90 / 1440 = 450 pixels.
	 */
	public void onReceiveStroke( final CTBAntObj aobjAntObj ) {
		if (!mbDrawCacheBmp) {
			return;
		}

		if( aobjAntObj.pointList.size() >0 ) {
			final CPointTrack point = aobjAntObj.pointList.get(0);

			float x	= point.x * mnDPI / (1440 * mInSampleSize);
			float y	= point.y * mnDPI / (1440 * mInSampleSize);
			if( aobjAntObj.nThisKind == 6 ) {	// arrow
				if(mbmpArrow != null) {
					x	= aobjAntObj.ptCur.x * mnDPI / (1440 * mInSampleSize);// 箭头是来回发送的，所以这里使用的是 ptCur
					y	= aobjAntObj.ptCur.y * mnDPI / (1440 * mInSampleSize);

					// Clamping to 1.5 limits how much the arrow shrinks at high sample sizes.
					// Example: arrow 120×40 at x,y with sample 2 gives rect (x−80, y−13, x, y+13),
					// tip at the point.
					float currentScaleSize = mInSampleSize;
					if(currentScaleSize > 1.5)
					{
						currentScaleSize = (float) 1.5;
					}
					mrcArrowTarget.left	 = (int) (x - mbmpArrow.getWidth() / currentScaleSize);
					mrcArrowTarget.top	 = (int)(y - mbmpArrow.getHeight() / 2 / currentScaleSize);
					mrcArrowTarget.right = (int) x;
					mrcArrowTarget.bottom= (int)(mbmpArrow.getHeight() / 2 / currentScaleSize +  y);
					mcanvasCacheAnotate.drawBitmap( mbmpArrow , new Rect(0, 0, mbmpArrow.getWidth(), mbmpArrow.getHeight()),mrcArrowTarget, mpaintBmp);

					// Label text is cut with an ellipsis to the arrow width less 15 px; e.g. (120
					// − 15) / 1.5 = 70 px.
					mpaintArrawTextAdjust.setTextSize(mnArrowTextSize / currentScaleSize);
					final float mnArrawTextWidth = (mbmpArrow.getWidth() - 15) / currentScaleSize;
					CharSequence txt = TextUtils.ellipsize(aobjAntObj.szDisplayname, mpaintArrawTextAdjust, mnArrawTextWidth, TextUtils.TruncateAt.END);

					Paint.FontMetricsInt fontMetrics = mpaintArrawTextAdjust.getFontMetricsInt();
					// Centers the text's ascent-to-descent box vertically in the arrow rectangle;
					// fontMetrics.top is negative, so subtracting it moves the baseline down.
					int baseline = mrcArrowTarget.top + (mrcArrowTarget.bottom - mrcArrowTarget.top 
							- fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
					
					mcanvasCacheAnotate.drawText((String)txt,
							mrcArrowTarget.left + 1, baseline, mpaintArrawTextAdjust);						
				}
				
				invalidate();
			}
			else if( 5 == aobjAntObj.nThisKind ) {	// text
				// Text size is the pen width divided by the sample size; StaticLayout wraps at the
				// sender's text rectangle width.
				mpaintText.setColor	(OtherUtils.fromWin2Android(aobjAntObj.nColorPen));
				mpaintText.setTextSize( aobjAntObj.nPenWidth / mInSampleSize );
				String szText		= ((CTBAntObjText)aobjAntObj).szText;
				StaticLayout layout	= new StaticLayout(szText, mpaintText, (int)((CTBAntObjText)aobjAntObj).rcTextRect.width(), Layout.Alignment.ALIGN_NORMAL, 0.9f, -0.5f, true);

				mcanvasCacheAnotate.save();//保存  
				// Shifts the canvas to the first point (+2, −4) so the layout draws from there;
				// save and restore undo the shift.
				mcanvasCacheAnotate.translate(x + 2, y - 4 );//平移坐标系B'OA'  
				layout.draw(mcanvasCacheAnotate);					
				mcanvasCacheAnotate.restore();//恢复 
				invalidate();
			}
			else {
				mpathRemote.moveTo(x, y);
				mDownX = x;
				mDownY = y;
				boolean bIsPoint = false;

				// Two or three points with the first two equal is a dot: a 1 px diagonal segment
				// is drawn so the round cap shows it.
				if( (aobjAntObj.nThisKind == 7 
						|| aobjAntObj.nThisKind == 1
						|| aobjAntObj.nThisKind == 4
				)
						&&( aobjAntObj.pointList.size()<=3 && aobjAntObj.pointList.size()>1 //两个点够了
						)
						&& point.equals(aobjAntObj.pointList.get( 1 ) ) ) {
					bIsPoint = true;
					x	 	= mDownX + 1;
					y		= mDownY + 1;
					mpathRemote.quadTo(mDownX, mDownY, x, y);
					mDownX = x;
					mDownY = y;
				}
				if(!bIsPoint) {
					// Each segment uses the previous point as control, giving straight lines
					// joined by the corner effect.
					for( int i = 1; i< aobjAntObj.pointList.size(); i++ ) {
						x	= aobjAntObj.pointList.get( i ).x * mnDPI / (1440 * mInSampleSize);
						y	= aobjAntObj.pointList.get( i ).y * mnDPI / (1440 * mInSampleSize);
						mpathRemote.quadTo(mDownX, mDownY, x, y);
						mDownX = x;
						mDownY = y;
					}
				}
				
				// Example: pen code 44 at mnDPI 90 gives 2.75 px; anything below 1 px is raised to
				// 1 so thin strokes stay visible.
				float penWidth = aobjAntObj.nPenWidth * mnDPI / (1440 * mInSampleSize);
				if( penWidth < 1 ) {
					penWidth = 1;
				}
				mpaintRecv.setStrokeWidth(penWidth);
				if ( 	aobjAntObj.nThisKind == 1)
				{ 
					mpaintRecv.setColor(OtherUtils.fromWin2Android(aobjAntObj.nColorPen));
					mcanvasCacheAnotate.drawPath(mpathRemote , mpaintRecv);
				}
				else if( aobjAntObj.nThisKind == 4 )
				{
					// The eraser width is swapped in for this stroke and restored so local erasing
					// keeps its own width.
					float oldPenWidth = mpaintErasure.getStrokeWidth();
					if( aobjAntObj.nPenWidth * mnDPI / (1440 * mInSampleSize) < 1 ) {
					}
					mpaintErasure.setStrokeWidth(penWidth);
					mcanvasCacheAnotate.drawPath( mpathRemote,  mpaintErasure);
					mpaintErasure.setStrokeWidth(oldPenWidth);
				}
				else if (aobjAntObj.nThisKind == 7 )
				{
					mpaintRecv.setColor(OtherUtils.fromWin2Android(aobjAntObj.nColorPen));
					// setColor reset alpha, so the highlighter alpha of 120 is applied after it;
					// the next pen stroke's setColor makes it opaque again.
					mpaintRecv.setAlpha(120);
					mcanvasCacheAnotate.drawPath(mpathRemote ,  mpaintRecv);
				}
				// Cleared so the next received stroke starts a new path.
				mpathRemote.reset();
				invalidate();
			}
		}
	}

	public void setThisKind(int nKind) {
		// Kind 7 gets 120 alpha for a translucent highlighter; kind 0 turns annotation mode off,
		// and any other value turns it on.
		mnThisKind = nKind;
		if(7 == nKind) {
			mpaintSelf.setAlpha(120);
		}
		else {
			mpaintSelf.setAlpha(255);
		}
		if( 0 == nKind ) {
			mbAnnotationMode = false;
		}
		else {
			mbAnnotationMode = true;
		}
	}
	
	public int getThisKind() {
		return mnThisKind;
	}	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A width change turns flinging off in the zoom control; an unchanged width turns it back
		// on.
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (mnoldWidth == -1) {
			mnoldWidth = viewWidth;
		} else {
			if (mZoomControl != null) {
				if (viewWidth != mnoldWidth) {
					mZoomControl.setFlingPermission(false); // 如果大小发生变化,禁用停止
				}else {
					mZoomControl.setFlingPermission(true);
				}
				mnoldWidth = viewWidth;
				// Makes the next pan measure from the new touch position instead of a stale one.
				mX = -1;	//	大小变化时(固定窗口打开时),这个值不可用了(会有跳)
				
			}
		}
	}

	public void setPenColor(int color) {
		// setColor overwrites alpha, so the highlighter alpha is applied again after it.
		mpaintText.setColor(color);
		mpaintSelf.setColor(color);			
		if(7 == mnThisKind) {
			mpaintSelf.setAlpha(120);
		}
		else {
			mpaintSelf.setAlpha(255);
		}
	}

	/**
	 * Example with mnDPI 90 and sample size 1: size 1 gives 44 × 90 / 1440 = 2.75 px and size 2
	 * gives 6.5 px; other values keep the current width.
	 */
	public void setPenWidth(int nPenWidth) {
		mnPenWidth = nPenWidth;
		switch ( mnPenWidth ) {
		case 1:
			mpaintSelf.setStrokeWidth( mnDPI * 44 / (mInSampleSize*1440));
			break;
		case 2:
			mpaintSelf.setStrokeWidth( mnDPI * 104 / (mInSampleSize*1440));
			break;
		}
	}

	public void clearScreen(boolean bClearBg) {
		if(mcacheAnotate != null) {
			// The CLEAR mode wipes the whole annotation bitmap; the xfermode is removed right away
			// because the same paint draws strokes.
			mpaintSelf.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			mcanvasCacheAnotate.drawPaint(mpaintSelf);
			mpaintSelf.setXfermode(null);
		}
		// The background cache list is emptied only when asked.
		if(mlistCacheBg != null && bClearBg){
			mlistCacheBg.clear();
		}
		invalidate();
	}

	/**
	 * Converts the bitmap-pixel point to callback units and offsets it by the arrow bitmap's width
	 * and half its height before sending it as kind 6.
	 */
	private void _drawArrow(PointF ptDown) {
		if(mbmpArrow != null) { 
			mlistPointTrack.add(new CPointTrack((int)(ptDown.x * mInSampleSize * 1440 - mbmpArrow.getWidth()) / mnDPI
					, (int)(ptDown.y * mInSampleSize * 1440 - mbmpArrow.getHeight()/2) / mnDPI	));
		
			mantobjself.nThisKind	= 6;	// arrow
			mantobjself.pointList	= mlistPointTrack;	           
			if(mcallbackAnnotate != null) {	
				// The previous arrow is deleted before the new one is sent, so each user shows one
				// arrow.
				mcallbackAnnotate.delArrow(mantobjself);
				mcallbackAnnotate.sendStroke(mantobjself);
			}
			// Cleared at once because the list object is shared with mantobjself.
			mlistPointTrack.clear();
			if(mcallbackAnnotate != null) {		
				mcallbackAnnotate.drawArrow();
			}
		}
	}

	/**
	 * A null bitmap turns off both placing local arrows and drawing received ones.
	 */
	public void setBmpArrow(Bitmap mbmpArrow) {
		this.mbmpArrow = mbmpArrow;
	}

	public void setAnnoateCallback(IAnnotate aCallback) {
		mcallbackAnnotate = aCallback;
	}

	/**
	 * Recycling also triggers a redraw so the background shows where the patch was.
	 */
	private void _recycleDecoderBitmap() {
		if(mBitmapDecode != null &&! mBitmapDecode.isRecycled()) {
			mBitmapDecode.recycle();
			mBitmapDecode = null;
			invalidate();
		}
	}

	private void _recycleDecoder() {
		if(mDecoder != null && !mDecoder.isRecycled())
		{
			mDecoder.recycle();
			mDecoder = null;
		}
	}

	@TargetApi(10)
	@Override
	public void onAnimationFinish(){
		if(mbAnnotationMode)
			return;
		_sendSynchrRect();
		if(mDecoder != null) {
			_recycleDecoderBitmap();
			int rWidth		= 0;
			int rHeight		= 0;				
			int i			= 1;
			// mrcSrc is scaled into the decoder's image coordinates with the video-to-picture
			// ratios.
			final Rect rectDecoder = new Rect((int)(mrcSrc.left * mfRatioWidth),(int)(mrcSrc.top * mfRatioHeight)
					,(int)(mrcSrc.right * mfRatioWidth),(int)(mrcSrc.bottom * mfRatioHeight)); 		

			rWidth		= rectDecoder.width();
			rHeight		= rectDecoder.height();


			while( rWidth > getWidth() || rHeight > getHeight()) { 
				rWidth	= 	rWidth  / 2;
				rHeight	=	rHeight / 2;
				i		= 	2 * i;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = i;

			// Out-of-memory or a region outside the image leaves no patch, and the background
			// alone is shown.
			try {
				mBitmapDecode = mDecoder.decodeRegion(rectDecoder, options);
			} catch (OutOfMemoryError e) {
				mBitmapDecode = null;
				return;
			}catch(IllegalArgumentException e){
				mBitmapDecode = null;
				return;
			}
			invalidate();
		}
	}

	public void setIsDrawArrow(boolean isDrawArrow){
		this.mbIsDrawArrow = isDrawArrow;
	}



	/**
	 * Callbacks into the host. sendStroke returns the id later used with appendStroke; pageNext
	 * results above 1 and pagePrevious results of 0 or more count as a page turn.
	 */
	public static abstract interface IAnnotate
	{
		public abstract void 	layoutChange	();	
		public abstract int 	sendStroke		(CTBAntObj aPoint					);
		public abstract void	delArrow		(CTBAntObj aArrow					);
		public abstract int 	appendStroke	(CTBAntObj aPoint					);
		public abstract void 	sendSyncRect	(Rect aRect							);
		public abstract void	drawArrow		(									);
		public abstract TBSyncInfo	getSyncInfo	(									);
		public abstract int		pageNext		(									);		
		public abstract int		pagePrevious	(									);		
	}

	/**
	 * The listener that is used to notify when a double-tap or a confirmed
	 * single-tap occur.
	 */
	public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
	    this.mDoubleTapListener = onDoubleTapListener;
	}

	/**
	 * Squared slops are compared with squared distances so no square root is needed.
	 */
	private boolean mIsDoubleTapping;
	private boolean mIsLongpressEnabled;
	private int mTouchSlopSquare;
	private int mDoubleTapSlopSquare;
	/**
	 * 20 px, squared to 400; past it a second tap cannot count as a double tap.
	 */
	private int mBiggerTouchSlopSquare = 20 * 20;
	private OnDoubleTapListener mDoubleTapListener = null;
	private MotionEvent mPreviousUpEvent;
	private boolean mInLongPress;
	private MotionEvent mCurrentDownEvent;
	private boolean mAlwaysInTapRegion;
	private boolean mAlwaysInBiggerTapRegion;
	private int mMinimumFlingVelocity;
	private int mMaximumFlingVelocity;

	/**
	 * LONG_PRESS expects a PointF in msg.obj; TAP arrives only if no second tap cancelled it
	 * within DOUBLE_TAP_TIMEOUT; unknown codes throw.
	 */
	private class GestureHandler implements Handler.Callback {
		GestureHandler() { }

		@Override
	    public boolean handleMessage(Message msg) {
	        switch (msg.what) {
	        case SHOW_PRESS:
	            break;
	            
	        case LONG_PRESS:
	        	_dispatchLongPress((PointF)msg.obj);
	            break;
	            
	        case TAP:
	            if (mDoubleTapListener != null) {
	                	mDoubleTapListener.onSingleTapConfirmed(mCurrentDownEvent);

	            }
	            break;
	            
	        default:
	            throw new RuntimeException("Unknown message " + msg);
	        }
	        
	        return true;
	    }
	}
	
	/**
	 * Stops the periodic stroke send, if one is pending.
	 */
	private void _clearAntSendHandler()
	{
		if (mHandlerAntSend.hasMessages(HANDEL_ANT_SEND_STROKE)) {
			mHandlerAntSend.removeMessages(HANDEL_ANT_SEND_STROKE);
		}
	}
	/**
	 * Sends the stroke so far, then re-posts itself, repeating every 200 ms until ACTION_UP, a new
	 * down or setImage removes it.
	 */
	private class AntSendHandler implements Handler.Callback {
		
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case HANDEL_ANT_SEND_STROKE: {
					_sendStroke();
					mHandlerAntSend.sendEmptyMessageDelayed(HANDEL_ANT_SEND_STROKE, 200);
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Runs onAnimationFinish one second after the last showRect call.
	 */
	private class DecoderHandler implements Handler.Callback {
		
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case HANDEL_DECODER_BITMAP: {
					onAnimationFinish();
					break;
				}
			}
			return false;
		}
	}


    public boolean isLongpressEnabled() {
        return mIsLongpressEnabled;
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
    	mIsLongpressEnabled = isLongpressEnabled;
    }

	/**
	 * The listener that is used to notify when a double-tap or a confirmed
	 * single-tap occur.
	 */
	public interface OnDoubleTapListener {
	    /**
	     * Notified when a single-tap is confirmed, i.e. no second tap followed
	     * within the double-tap timeout.
	     * 
	     * @param e
	     *            The down motion event of the single-tap.
	     * @return true if the event is consumed, else false
	     */
	    boolean onSingleTapConfirmed(MotionEvent e);

	    /**
	     * Notified when a double-tap occurs.
	     * 
	     * @param e
	     *            The down motion event of the first tap of the double-tap.
	     * @return true if the event is consumed, else false
	     */
	    boolean onDoubleTap(MotionEvent e);

	    /**
	     * Notified when an event within a double-tap gesture occurs, including
	     * the down, move, and up events.
	     * 
	     * @param e
	     *            The motion event that occurred during the double-tap
	     *            gesture.
	     * @return true if the event is consumed, else false
	     */
	    boolean onDoubleTapEvent(MotionEvent e);
	}

	/**
	 * Reads tap and fling thresholds from the system configuration; the squared slops avoid square
	 * roots later.
	 */
	private void _initGesture(Context context, boolean ignoreMultitouch) {
	    mIsLongpressEnabled = true;
	    
		ViewConfiguration configuration = ViewConfiguration.get(context);
	    int touchSlop = configuration.getScaledTouchSlop();
	    int doubleTapSlop = configuration.getScaledDoubleTapSlop();
	    mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	    mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

	    mTouchSlopSquare = touchSlop * touchSlop;
	    mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	/**
	 * A long press cancels the pending single-tap confirmation and places an arrow at the given
	 * bitmap point.
	 */
	private void _dispatchLongPress(PointF ptDown) {
		mHandler.removeMessages(TAP);
		mInLongPress = true;
		_drawArrow(ptDown);			// 长按后添加箭头
	}

	/**
	 * Only horizontal flings turn pages. Example: the finger moves 250 px left at 4000 px/s, so
	 * pageNext runs and pan jumps to x −0.5; the up handler then starts a zero-velocity fling.
	 */
	private void _dispatchFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
	    if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {            
	        
	        // Fling left
	    	if( mcallbackAnnotate != null) {
	    		int nRet = mcallbackAnnotate.pageNext();
	    		if ( 1 < nRet ) {
	    			mbPage = true;
	    			mstateZoom.setPanX(-0.5f);
	    			mstateZoom.setPanY(0.5f);
	    			mstateZoom.notifyObservers();
	    		}
	    	}
	        
	    } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

			// Fling right
			if(mcallbackAnnotate != null ){
				if(mcallbackAnnotate.pagePrevious() >= 0 ){
					mbPage = true;
					mstateZoom.setPanX(1.5f);
					mstateZoom.setPanY(0.5f);
					mstateZoom.notifyObservers();
				}
			}
        }
	}

	/**
	 * Counts as a double tap only if the finger stayed within the bigger slop, the second down
	 * came within DOUBLE_TAP_TIMEOUT, and both downs are within 35 px on each axis.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
			MotionEvent secondDown) {
		boolean result = false;
		if (mAlwaysInBiggerTapRegion) {
			if((secondDown.getEventTime() - firstUp.getEventTime()) <= DOUBLE_TAP_TIMEOUT){
				boolean val1 = Math.abs((int)firstDown.getX()-(int)secondDown.getX()) < (35);
				boolean val2 = Math.abs((int)firstDown.getY()-(int)secondDown.getY()) < (35);
				if (val1 && val2 ){
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Clears all pending gesture messages and flags so a cancelled gesture cannot fire a late tap
	 * or long press.
	 */
	private void _onGestureCancel() {
		mHandler.removeMessages(SHOW_PRESS);
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(TAP);
		mIsDoubleTapping = false;
		mAlwaysInTapRegion = false;
		mAlwaysInBiggerTapRegion = false;
		if( mInLongPress ){
			mInLongPress = false;
		}
	}

	/**
	 * A pending TAP message means the previous tap is unconfirmed; if the new down counts as a
	 * second tap the listener gets a double tap, otherwise a new confirmation is scheduled.
	 */
	private void _onGestureDown(MotionEvent e, boolean bAnnot){
		if(mDoubleTapListener != null){ //	双击检查
			boolean hadTapMessage = mHandler.hasMessages(TAP);
			if (hadTapMessage) mHandler.removeMessages(TAP);
			if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) 
					&& hadTapMessage && isConsideredDoubleTap( mCurrentDownEvent , mPreviousUpEvent, e )) {
				// This is a second tap
				mIsDoubleTapping = true;
				// Give a callback with the first tap of the double-tap
				mDoubleTapListener.onDoubleTap( mCurrentDownEvent );
				Log.d("ImageZoomView", "_onGestureDown, onDoubleTap");
				mDoubleTapListener.onDoubleTapEvent( e );// Give a callback with down event of the double-tap
				Log.d("ImageZoomView", "_onGestureDown, onDoubleTapEvent");
			}
			else{
				mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
			}
		}
		
		// Keeps a private copy, because the system reuses MotionEvent objects after dispatch.
		if( mCurrentDownEvent != null ){
			mCurrentDownEvent.recycle();
		}
		mCurrentDownEvent = MotionEvent.obtain(e);
		mAlwaysInTapRegion = true;
		mAlwaysInBiggerTapRegion = true;
		mInLongPress = false;
		// With arrow placement on, the arrow is placed at once on down rather than after a
		// long-press timeout.
		if(mbIsDrawArrow && mIsLongpressEnabled){
			final int viewWidth	 	= getWidth();
			final int viewHeight	= getHeight();
			final int bitmapWidth	= mncacheAnnotateWidth;
			final int bitmapHeight	= mncacheAnnotateHeight;
			final float panX	= mstateZoom.getPanX();
			final float panY	= mstateZoom.getPanY();
			final float zoom	= mstateZoom.getZoom();		
			float movex	= e.getX()/zoom + bitmapWidth * panX - viewWidth / (2*zoom);
			float moveY	= e.getY()/zoom + bitmapHeight * panY - viewHeight / (2*zoom);
			_dispatchLongPress( new PointF(movex, moveY) );
		}
	}

	/**
	 * A double tap finishes with its up event; a long press just ends; otherwise a fast enough
	 * release may turn a page, unless annotation mode or mbCancelTouch is set.
	 */
	private void _onGestureUp(MotionEvent e) {
		final MotionEvent currentUpEvent = MotionEvent.obtain(e);

		if (mIsDoubleTapping) {
			//  Finally, give the up event of the double-tap
			mDoubleTapListener.onDoubleTapEvent(e);
			Log.d("ImageZoomView", "_onGestureUp, onDoubleTapEvent");
		} 
		else {
			if (mInLongPress) { // 长按会执行这里
				mHandler.removeMessages(TAP);
				mInLongPress = false;
			} 
			else if(!mbCancelTouch && !mbAnnotationMode) { // 移动或是FLINGLE，状态是不允许执行此代码的
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
				final float velocityY = velocityTracker.getYVelocity();
				final float velocityX = velocityTracker.getXVelocity();

				if ((Math.abs(velocityY) > mMinimumFlingVelocity) || (Math.abs(velocityX) > mMinimumFlingVelocity)) {
					if(null != mCurrentDownEvent) {
						_dispatchFling(mCurrentDownEvent, e, velocityX, velocityY);
					} else {
						Log.d("ImageZoomView", "\tif ( null == mCurrentDownEvent )");
					}
				}
			}

		}

		// Stored for the next isConsideredDoubleTap check; the older copy is recycled.
		if (mPreviousUpEvent != null) {
			mPreviousUpEvent.recycle();
		}
		// Hold the event we obtained above - listeners may have changed the original.
		mPreviousUpEvent = currentUpEvent;

		mIsDoubleTapping = false;
		mHandler.removeMessages(LONG_PRESS);

	}

	/**
	 * Returns false during a long press so onTouchEvent skips the move. Example: moving 3,4 px
	 * gives 25, compared with the squared touch slop and with 400.
	 */
	private boolean _onGestureMove(MotionEvent e){
		boolean bRet = false;
		
		if (!mInLongPress) {
			final float x = e.getX();
			final float y = e.getY();
			if( mIsDoubleTapping ) {
				// Give the move events of the double-tap
				mDoubleTapListener.onDoubleTapEvent( e );
				mHandler.removeMessages(LONG_PRESS);
				Log.d("ImageZoomView", "_onGestureMove, onDoubleTapEvent");
			}
			else if( mAlwaysInTapRegion ) {
				final int deltaX = (int) (x - mCurrentDownEvent.getX());
				final int deltaY = (int) (y - mCurrentDownEvent.getY());
				int distance = (deltaX * deltaX) + (deltaY * deltaY);
				if( distance > mTouchSlopSquare ) {
					mAlwaysInTapRegion = false;
					mHandler.removeMessages(TAP);
					mHandler.removeMessages(SHOW_PRESS);
					mHandler.removeMessages(LONG_PRESS);
				}
				if (distance > mBiggerTouchSlopSquare) {
					mAlwaysInBiggerTapRegion = false;
				}
			}
			
			bRet = true;
		}

		return bRet;
	}	
	
	/**
	 * compareTo orders newest timestamps first and never returns 0, so equal timestamps compare as
	 * greater.
	 */
	class CacheBgInfo implements Comparable<CacheBgInfo>
	{
		public String		filePath;
		public String		picKey;
		public Rect			rcPos;
		public long			timeStamp;

		public CacheBgInfo(String szPicKey, Rect rcCachePos)
		{
			picKey	= szPicKey;
			rcPos	= rcCachePos;
		}
		public CacheBgInfo(String szPicKey,String szFilePath, Rect rcCachePos,long time)
		{
			picKey		= szPicKey;
			filePath	= szFilePath;
			rcPos		= rcCachePos;
			timeStamp	= time;
		}

		@Override
		public int compareTo(CacheBgInfo another) {
			return timeStamp > another.timeStamp ? -1 : 1;
		}
		
	}	
}
