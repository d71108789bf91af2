/*
 * Draws annotation strokes into an offscreen bitmap and sends the user's own strokes to the
 * conference manager. Local touch points are converted from screen pixels into 1440-based units
 * and collected in a point list. sendStroke pushes that list through one reused CTBAntObj, first
 * as an add and then as appends. Remote or stored strokes come back through _drawStroke, which
 * converts them back to pixels and draws pen, eraser, laser, text or arrow marks onto the cache
 * canvas. initModule creates that canvas and createAnnotateCacheContext binds it to a bitmap that
 * the paint view also shows, so both must run before any drawing; mfScale and mnDPI drive every
 * conversion in both directions.
 */
package renmelio.core.antEx.paintboard.drawmodule.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.cache.ImageDownLoader;
import tb.base.utils.OtherUtils;
import tb.base.utils.TBSize;

import renmelio.core.antEx.module.TBUIAntModule;
import renmelio.core.antEx.paintboard.drawmodule.interfacekit.DrawStrokeKit;
import renmelio.core.antEx.paintboard.view.AntPaintBoardViewKit;

public class AntDrawStrokeImpl implements DrawStrokeKit {
	private Logger LOG = LoggerFactory.getLogger(AntDrawWBBgImpl.class);
	private AntPaintBoardViewKit  mPaintView;
	private ImageDownLoader mimageDownLoader;//图片缓存器
	private TBConfMgr mTbConfMgr = null;
	
	/**
	 * @param mTbConfMgr
	 * @param mimageDownLoader
	 * @param mPaintView
	 */
	public AntDrawStrokeImpl(TBConfMgr mTbConfMgr,
			ImageDownLoader mimageDownLoader,
			AntPaintBoardViewKit mPaintView) {
		super();
		this.mPaintView = mPaintView;//设置绘图Layer
		this.mTbConfMgr = mTbConfMgr;
		this.mimageDownLoader = mimageDownLoader;
		mpathRemote = new Path();//用于显示本次到点的RemotePath
		mpaintRecv = new Paint(Paint.DITHER_FLAG);
		mpaintRecv.setColor(Color.BLUE);
		mpaintRecv.setStyle(Style.STROKE);
		mpaintRecv.setStrokeWidth(6);
		mpaintRecv.setAntiAlias(true);
		mpaintRecv.setDither(true);
		mpaintRecv.setStrokeJoin(Paint.Join.ROUND);
		mpaintRecv.setStrokeCap(Paint.Cap.ROUND);
		mpaintRecv.setPathEffect(new CornerPathEffect(10));
		
		this.mpaintText = new TextPaint();//用于绘制文本
		mpaintText.setColor(Color.RED);
		mpaintText.setTextSize(32.0f);
		mpaintText.setAntiAlias(true);
		
		this.mpaintArrawTextAdjust = new TextPaint(Paint.DITHER_FLAG);//专门用于箭头环绕文本显示
		mpaintArrawTextAdjust.setColor(Color.WHITE);
		
		this.mpaintClearScreen = new Paint(Paint.DITHER_FLAG);
		
		// With alpha 0 and SRC_OUT, the result is transparent wherever this paint draws, so eraser
		// strokes clear cache pixels instead of painting colour.
		this.mpaintErasure = new Paint(Paint.DITHER_FLAG);  //   橡皮擦 
		mpaintErasure.setStyle(Style.STROKE);
		mpaintErasure.setStrokeWidth(22);
		mpaintErasure.setDither(true);
		mpaintErasure.setStrokeJoin(Paint.Join.ROUND);
		mpaintErasure.setStrokeCap(Paint.Cap.ROUND);
		mpaintErasure.setAlpha(0);  
		mpaintErasure.setXfermode(new  PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));  
	}
	
	public void initModule() {
		// The cache canvas exists only after this call; every drawing method dereferences
		// mcanvasCacheAnotate, so initModule must precede them.
		mnDPI = TBUIAntModule.getSingleInstance().getAntConfig().getAntDPI();
		mcanvasCacheAnotate = new Canvas();
	}

	public void unInitModule() {
		mListPointTrack.clear();
		mfScale = 1.0f;
		mbmpArrow = null;
	}
	
	/**
	 * mAntObjSelf.pointList is the same list object as mListPointTrack after a send, so clearing
	 * here also empties the object's points; resetting the index makes the next send an add rather
	 * than an append.
	 */
	public void clearPointList(){
		mListPointTrack.clear();
		mAntObjSelf.nRemoteCreateIndex = 0;//清楚自己创建的笔迹创建标识
	}
	/**
	 * 提供给外部，发送笔迹
	 */
	public int sendStroke(boolean isUp) {
		
		int ret = 0;
		//只有1个点的时候，复制一次该点
		boolean bHandWriting = true;
		// A tap yields one point; adding the same object again makes the first two points equal,
		// which _drawStroke detects (three points or fewer, first two equal) and draws as a dot.
		if(1 == mListPointTrack.size())
		{
			CPointTrack cpt = mListPointTrack.get(0); //记录这个特殊点
			mListPointTrack.add(cpt); //複製一次
		}	
		// Type 4 is the eraser; its width is fixed at 420 units, which is 28 px at DPI 96 and
		// scale 1 (420*96/1440).
		if(mnStrokeType == 4) //橡皮
			mAntObjSelf.nPenWidth = 420;

		
		mAntObjSelf.pointList = mListPointTrack;

		// For type 6 (arrow) the previous arrow is deleted before the new one is added, so only
		// the latest arrow remains.
		if(6 == mnStrokeType){
			mTbConfMgr.AntDelStrokeArrow();//删除以前的箭头标识
		}
		
		if(bHandWriting)
		{
			// An index of 0 means this stroke has not been added yet; the value returned by the
			// add is kept so that later sends of the same stroke become appends until isUp resets
			// it.
			if(mAntObjSelf.nRemoteCreateIndex == 0)
			{
				ret = mTbConfMgr.AntAddStroke(mAntObjSelf);
				mAntObjSelf.nRemoteCreateIndex = ret;
			}
			else
				ret = mTbConfMgr.AntAppendStroke(mAntObjSelf);
		}
		else
			ret = mTbConfMgr.AntAddStroke(mAntObjSelf);
		
		if(isUp) {
			clearPointList();//清空点列表
		}
		return ret;
	}
	
	public void drawPathOnScreen(Path pathOnScreen, Paint paintOnScreen)
	{
		mPaintView.drawPathOnScreen(pathOnScreen, paintOnScreen);//显示在Screen上的只是本次Path
	}
	/**
	 * 增加点
	 * @param x
	 * @param y
	 */
	public void addPointStrokeList(float x, float y)
	{
		// Converts screen pixels to 1440-based units: with DPI 96 and scale 1, x = 10 gives
		// 10*1440/96 = 150; the cast truncates fractions.
		mListPointTrack.add(new CPointTrack((int) (x * 1440 * mfScale/mnDPI), (int) (y * 1440 * mfScale/mnDPI)));
	}
	/**
	 * 画内部传入的Path
	 * @param pathInner
	 * @param pointInner
	 */
	public void drawPathOnAnnotationCache(Path pathInner, PointF pointInner)
	{
		// Draws the user's in-progress path locally using the current type, width and colour;
		// unlike _drawStroke it only handles pen (1) and eraser (4).
		PathMeasure measure = new PathMeasure(pathInner, false);//使用path初始化一个PathMeasure对象
		float length = measure.getLength();
		if(mnStrokeType == 1)
		{
			// Inverse of the point conversion: width 15 at DPI 96 and scale 2 gives 15*96/2880 =
			// 0.5, which is raised to 1 so thin strokes stay visible.
			float witdLog = mnStrokeWidth * mnDPI / (1440*mfScale) ;
			if(witdLog < 1) witdLog = 1;
			mpaintRecv.setStrokeWidth(witdLog);
			mpaintRecv.setColor(mcolorStrokeColor);
			// A zero-length path draws nothing, so a single tap is drawn as a point at pointInner
			// instead.
			if(0.0f != length)
				mcanvasCacheAnotate.drawPath(pathInner, mpaintRecv);
			else 
			{
				if(pointInner != null)
					mcanvasCacheAnotate.drawPoint(pointInner.x, pointInner.y, mpaintRecv);
			}
		}
		else if(mnStrokeType == 4)
		{		
 
			float width = 420 * mnDPI / (1440*mfScale) ;
			mpaintErasure.setStrokeWidth(width); 
			if(0.0f != length)
			{
				mcanvasCacheAnotate.drawPath(pathInner, mpaintErasure);
			} 
			else 
			{
				if(pointInner != null)
					mcanvasCacheAnotate.drawPoint(pointInner.x, pointInner.y, mpaintErasure);
			}
		}
	}
	
	/**
	 * @param nStrokeType the nStrokeType to set
	 */
	public void setStrokeType(int nStrokeType) {
		// Choosing any tool other than the arrow removes the arrow currently shown.
		if(6 != nStrokeType){
			mTbConfMgr.AntDelStrokeArrow();//删除以前的箭头标识
		}
		mAntObjSelf.nThisKind = nStrokeType;
		this.mnStrokeType = nStrokeType;
	}
	/**
	 * @return the nStrokeType
	 */
	public int getStrokeType() {
		return mnStrokeType;
	}
	/**
	 * @param nStrokeColor the nStrokeColor to set
	 */
	public void setStrokeColor(int nStrokeColor) {
		// The outgoing object gets the converted colour, while mcolorStrokeColor keeps the value
		// as passed and is used as-is for local drawing.
		mAntObjSelf.nColorPen = OtherUtils.fromWin2Android(nStrokeColor);//笔迹颜色，win32格式。
		this.mcolorStrokeColor = nStrokeColor;
		
	}
	/**
	 * @return the nStrokeColor
	 */
	public int getStrokeColor() {
		return mcolorStrokeColor;
	}
	/**
	 * @param nStrokeWidth the nStrokeWidth to set
	 */
	public void setStrokeWidth(int nStrokeWidth) {
		this.mnStrokeWidth = nStrokeWidth;
		// The outgoing object's width is set here, but sendStroke overrides it to 420 while the
		// eraser type is active.
		mAntObjSelf.nPenWidth = nStrokeWidth;	//笔迹宽度（缩放比例为1时）

	}
	
	/**
	 * @return the nStrokeWidth
	 */
	public int getStrokeWidth() {
		return mnStrokeWidth;
	}
	
	public float getTransStrokeWidth(){
		// Same conversion as drawPathOnAnnotationCache but without the lower bound of 1.
		return mnStrokeWidth * mnDPI / (1440*mfScale);
	}
	/**
	 * @param mbmpArrow the mbmpArrow to set
	 */
	public void setArrowImage(Bitmap mbmpArrow) {
		this.mbmpArrow = mbmpArrow;
	}
	

	public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight) 
	{
		// Points collected so far are discarded when the view size changes; the point list is not
		// resent.
		mListPointTrack.clear();
	}
	
	private int mnStrokeType = 0;//笔迹类型
	private int mnStrokeWidth = 1;//笔迹的宽度
	private int mcolorStrokeColor = 0xFFFF0000;//笔迹颜色，默认红色
	
	private Bitmap mbmpArrow = null;//箭头图片
	private int mnArrowTextSize = 10;//箭角文字大小
	private TextPaint mpaintArrawTextAdjust = null;//用于箭角文本显示
	
	private TextPaint mpaintText = null;//用于绘制远程接收的文本
	
	private Paint mpaintBmp = new Paint(Paint.FILTER_BITMAP_FLAG);//用于各远程位图绘制
	private Paint mpaintRecv = null;//各笔迹模块绘图共用画笔
	private Path  mpathRemote = null;//用于接受本次到点的RemotePath

	private Paint  mpaintClearScreen   = null;//用于清除缓存区
	/**
	 * 绘制缓存区
	 */
	private Bitmap mbmpCacheAnotate = null;//批注缓存位图
	private Canvas mcanvasCacheAnotate = null;//缓存区绘制对象
	
	
	 /**
     *橡皮擦
     */
	private Paint mpaintErasure = null;
    /**
     * 点轨迹
     */
	private ArrayList<CPointTrack> mListPointTrack = new  ArrayList<CPointTrack>();//点轨迹
	/**
	 * Reused for every send; its nRemoteCreateIndex records whether the current stroke has been
	 * added yet.
	 */
	private CTBAntObj mAntObjSelf = new CTBAntObj();// 臨時變量，用于發送數據
	
	/**
	 * 当前缩放比例，用于点坐标（1440为基准）与缓存区坐标之间的换算
	 */
	private float mfScale = 1.0f;
	private int   mnDPI   = 96;//默认值，初始化时从配置中读取
	
	
	/**
	 * 绘制接收到的笔迹对象（不发送数据）
	 * @param ctvobj 笔迹对象
	 * @return 有点数据并已绘制时返回true
	 */
	private boolean _drawStroke(CTBAntObj ctvobj)
	{
        boolean bRet = false;
		// Objects with no points are skipped and reported as not drawn.
		if(0 >= ctvobj.pointList.size())
        {
            return false;
        }
		CPointTrack point = ctvobj.pointList.get(0);
		float last_x =point.x * mnDPI / (1440*mfScale) ;//将点按照mfscale比率转换成dpi比率的
		float last_y =point.y * mnDPI / (1440*mfScale) ;//将点按照mfscale比率转换成dpi比率的
		switch(ctvobj.nThisKind)
		{
			case 5://文本
			{
				mpaintText.setColor(OtherUtils.fromWin2Android(ctvobj.nColorPen));	
				// Text size is nPenWidth divided by the scale, so text shrinks when zoomed out
				// with scale above 1.
				mpaintText.setTextSize(ctvobj.nPenWidth / mfScale);
				
				String szText = ((CTBAntObjText)ctvobj).szText;
				StaticLayout sl = new StaticLayout(szText, mpaintText,
						((CTBAntObjText)ctvobj).rcTextRect.width(), Alignment.ALIGN_NORMAL, 0.9f, -0.5f, true);//创建文本输出界面
				// save/restore keeps the translation from leaking into later drawing on the shared
				// cache canvas.
				mcanvasCacheAnotate.save();
				mcanvasCacheAnotate.translate(last_x + 2.0f, last_y - 4.0f);
				sl.draw(mcanvasCacheAnotate);
				mcanvasCacheAnotate.restore();
				break;
			}
			case 6://箭头
			{
				if(mbmpArrow != null)//判断箭头位图是否存在
				{
					last_x = ctvobj.ptCur.x * mnDPI / (1440*mfScale) ;//将点按照mfscale比率转换成dpi比率的
					last_y =  ctvobj.ptCur.y * mnDPI / (1440*mfScale)  ;

					//如果mfScale巨大，箭头的显示大小远远小于手指范围了。
					float  fixsize = mfScale;
					// Capping the divisor at 1.5 limits how small the arrow gets: a 90x30 bitmap
					// at scale 3 becomes 60x20 rather than 30x10; below scale 1 the arrow grows
					// instead.
					if(fixsize > 1.5f)
						fixsize = 1.5f;
					
					// The target rectangle ends at (last_x, last_y) vertically centred, so the
					// point marks the right-middle edge of the arrow image.
					mrcArrowTarget.left   = (int) (last_x - (mbmpArrow.getWidth()/fixsize));//箭头左上角坐标X
					mrcArrowTarget.top    = (int) (last_y - (mbmpArrow.getHeight()/2/fixsize));//箭头左上角坐标y
					mrcArrowTarget.right  = (int) (last_x);//箭头右下角坐标x
					mrcArrowTarget.bottom = (int) (last_y+(mbmpArrow.getHeight()/2/fixsize));//箭头右下角坐标y
		            
					Rect rcOrgArrow = new Rect(0, 0, mbmpArrow.getWidth(), mbmpArrow.getHeight());
					mcanvasCacheAnotate.drawBitmap(mbmpArrow, rcOrgArrow, mrcArrowTarget, mpaintBmp);//进行箭头绘制
					//用户名显示--文本起始位置在矩形框内，接下来的问题就是如此居中算法实现了。【因为矩形框的左边和'>'的中心】
					mpaintArrawTextAdjust.setTextSize(mnArrowTextSize/fixsize);//设置文本大小（自适应箭头放大倍数）
					CharSequence szText = TextUtils.ellipsize(ctvobj.szDisplayname, mpaintArrawTextAdjust , (mbmpArrow.getWidth()-15)/fixsize,TextUtils.TruncateAt.END); //以省略方式裁减显示内容
				
	        		FontMetricsInt fm = mpaintArrawTextAdjust.getFontMetricsInt();
	        		// Places the baseline so the font's top-to-bottom box is centred in the
	        		// rectangle: top 100, height 20, fm.top -12, fm.bottom 3 gives 100 + 5/2 + 12
	        		// = 114, so text spans 102 to 117.
	        		int nTextStartY =  mrcArrowTarget.top + (mrcArrowTarget.bottom - mrcArrowTarget.top - fm.bottom + fm.top)/2 - fm.top;//文本起始Y位置（top < y < bottom）
					mcanvasCacheAnotate.drawText((String) szText, mrcArrowTarget.left+1.0f, nTextStartY, mpaintArrawTextAdjust); //画文本	
				}
				break;
			}
			default:
			{
				// Each quadTo uses the previous point as its control point, so segments are
				// straight and the pen paint's CornerPathEffect rounds the joints.
				mpathRemote.moveTo(last_x, last_y);
				float down_x = last_x;
				float down_y = last_y;
				
		    	boolean bIsPoint = false;
		    	//只有笔、橡皮、激光笔才专门处理单击的笔迹数据
				if((ctvobj.nThisKind == 7) || ctvobj.nThisKind == 1||(ctvobj.nThisKind == 4))
				{
					if(ctvobj.pointList.size() <= 3)//点数不超过3，且前两个点是同一个点
					{
						if(ctvobj.pointList.size() > 1  && point.equals(ctvobj.pointList.get(1)) )
						{
							bIsPoint = true;
							// A zero-length path draws nothing, so the end point is offset by one
							// pixel in both axes to force a visible dot.
							last_x = down_x+1.0f;//如果增值太少则无论如何都不出点
							last_y = down_y+1.0f;//在同一点也不行，必须修改2个点,在此统一增量
							mpathRemote.quadTo(down_x, down_y, last_x, last_y);
							down_x = last_x;
							down_y = last_y;
						}
					}
				}
				if(!bIsPoint){
					for (int i = 1; i < ctvobj.pointList.size() ; i++) //从1开始
					{
					    last_x =ctvobj.pointList.get(i).x * mnDPI / (1440*mfScale) ;//将点按照mfscale比率转换成dpi比率的
						last_y =ctvobj.pointList.get(i).y * mnDPI / (1440*mfScale) ;//将点按照mfscale比率转换成dpi比率的
		                mpathRemote.quadTo(down_x, down_y, last_x, last_y);
		                down_x = last_x;
		                down_y = last_y;
					}
				}
				
				// Kinds other than 1, 4 and 7 reach here and build the path, but nothing is drawn
				// for them before the reset.
				float width =ctvobj.nPenWidth * mnDPI / (1440*mfScale) ;//将点按照mfscale比率转换成dpi比率
				if(width < 1) 
					width = 1;
				mpaintRecv.setStrokeWidth(width);
				if(ctvobj.nThisKind == 1)//画笔
				{
					mpaintRecv.setColor(OtherUtils.fromWin2Android(ctvobj.nColorPen));
					mcanvasCacheAnotate.drawPath(mpathRemote, mpaintRecv);//直接绘制到缓存区上
				}
				else if(ctvobj.nThisKind == 4)//橡皮擦
				{
					mpaintErasure.setStrokeWidth(width);//在setstroke对象后调用
					mcanvasCacheAnotate.drawPath(mpathRemote, mpaintErasure);
				}
				else if(ctvobj.nThisKind == 7)//激光笔，半透明
				{
					mpaintRecv.setColor(OtherUtils.fromWin2Android(ctvobj.nColorPen));
					// Alpha is set after setColor because setColor replaces alpha; the next pen
					// stroke's setColor restores full opacity.
					mpaintRecv.setAlpha(120);
					mcanvasCacheAnotate.drawPath(mpathRemote, mpaintRecv);
				}
				
				// mpathRemote is shared by every call and must be emptied, otherwise the next
				// stroke would also redraw this one.
				mpathRemote.reset();
				break;
			} 
		}
		bRet = true;
		return bRet;
	}
	
	/**
	 * Shared arrow target rectangle, overwritten by each arrow drawn.
	 */
	private Rect  mrcArrowTarget = new Rect();
	@Override
	public void createAnnotateCacheContext(TBSize contentSize, boolean bisWhiteBoard) {
		if(bisWhiteBoard){
			// Whiteboard mode reuses the bitmap cached under "wbbitmap" when it is present and not
			// recycled, so earlier annotations survive.
			if (null != mimageDownLoader.getBitmapFromMemCache("wbbitmap") 
				 &&!mimageDownLoader.getBitmapFromMemCache("wbbitmap").isRecycled()){
				LOG.debug("createAnnotateCacheContext, SYNC_MODULETYPE_WB  from cache ");	
				 mbmpCacheAnotate= mimageDownLoader.getBitmapFromMemCache("wbbitmap") ;
			}else{
				try {
					mbmpCacheAnotate = Bitmap.createBitmap(
							contentSize.getWidth(),
							contentSize.getHeight(), Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					LOG.error("createAnnotateCacheContext, SYNC_MODULETYPE_WB  from new create ----catch1");	
					mbmpCacheAnotate = Bitmap.createBitmap(
							contentSize.getWidth(),
							contentSize.getHeight(), Bitmap.Config.ARGB_4444); // 图片占内存太大所致
					LOG.error("createAnnotateCacheContext, SYNC_MODULETYPE_WB  from new create ----catch2");	
				}
				mimageDownLoader.addBitmapToMemoryCache("wbbitmap", mbmpCacheAnotate) ; 
			
				
			}
		}else{
			 LOG.debug("createAnnotateCacheContext, SYNC_MODULETYPE_DS ,size="+ contentSize.toString());	
			// In non-whiteboard mode the previous bitmap is released before a fresh one of the new
			// size is allocated.
			if (null != mbmpCacheAnotate && !mbmpCacheAnotate.isRecycled()) 
			{
				mbmpCacheAnotate.recycle();
				mbmpCacheAnotate = null;
			}
			
			mbmpCacheAnotate = Bitmap.createBitmap(
					contentSize.getWidth(),
					contentSize.getHeight(), Bitmap.Config.ARGB_8888);
		}
		
		// The same bitmap backs the cache canvas and the view, so drawing on the canvas appears
		// after invalidation.
		mcanvasCacheAnotate.setBitmap(mbmpCacheAnotate);
		mPaintView.setAnnotationBitmap(mbmpCacheAnotate);

	}

	@Override
	public void drawOldStrokeModule(int sbctp, int dbctp, int page) {
		long hAntpage = mTbConfMgr.AntGetPageHandleByPageId(sbctp, dbctp, page);
		int nStrokeCount = mTbConfMgr.AntGetStrokeCount(hAntpage);
		if ( 0 == nStrokeCount)
		{
			LOG.error("drawOldStrokeModule, 0 == nStrokeCount");	
			return;
		}
		CTBAntObjText aobj ;
		// Replays every stored stroke of the page onto the cache, then invalidates the view once
		// rather than once per stroke.
		for(int startpoint = 0;startpoint < nStrokeCount;startpoint++)
		{
			aobj = mTbConfMgr.AntGetStrokeInfo(hAntpage, startpoint);//获取远程笔迹对象
			_drawStroke(aobj);	
		}
		mPaintView.invalidateView();
	}

	@Override
	public boolean drawStroke(CTBAntObj aobj) {
		
		// The view is redrawn only when the stroke had points; the method returns false whether or
		// not anything was drawn.
		if(_drawStroke(aobj))
		{
			mPaintView.invalidateView();
		}
		return false;
	}

	@Override
	public boolean clearContent() {
		if (null != mbmpCacheAnotate)
		{
			// CLEAR wipes every pixel to transparent; the xfermode is removed afterwards so the
			// paint is not left in clear mode. True is returned even when no bitmap exists.
			mpaintClearScreen.setXfermode(new  PorterDuffXfermode(PorterDuff.Mode.CLEAR));  
			mcanvasCacheAnotate.drawPaint(mpaintClearScreen);
			mpaintClearScreen.setXfermode(null);
			mPaintView.invalidateView();
		}
		return true;
	}

	@Override
	public void setScale(float mfScale) {
		// Affects only conversions done after this call; content already in the cache is not
		// redrawn.
		this.mfScale = mfScale;
	}

	/**
	 * Same layout as the arrow case in _drawStroke, but takes pixel coordinates directly and does
	 * not convert from 1440-based units.
	 */
	public void drawArrow(float x, float y, String szBtnDisp) {
		if(mbmpArrow != null)//判断箭头位图是否存在
		{
			//如果mfScale巨大，箭头的显示大小远远小于手指范围了。
			float  fixsize = mfScale;
			if(fixsize > 1.5f)
				fixsize = 1.5f;
			
			mrcArrowTarget.left   = (int) (x - (mbmpArrow.getWidth()/fixsize));//箭头左上角坐标X
			mrcArrowTarget.top    = (int) (y - (mbmpArrow.getHeight()/2/fixsize));//箭头左上角坐标y
			mrcArrowTarget.right  = (int) (x);//箭头右下角坐标x
			mrcArrowTarget.bottom = (int) (y+(mbmpArrow.getHeight()/2/fixsize));//箭头右下角坐标y
            
			Rect rcOrgArrow = new Rect(0, 0, mbmpArrow.getWidth(), mbmpArrow.getHeight());
			mcanvasCacheAnotate.drawBitmap(mbmpArrow, rcOrgArrow, mrcArrowTarget, mpaintBmp);//进行箭头绘制
			//用户名显示--文本起始位置在矩形框内，接下来的问题就是如此居中显算法实现了。【因为矩形框的左边和'>'的中心】
			mpaintArrawTextAdjust.setTextSize(mnArrowTextSize/fixsize);//设置文本大小（自适应箭头放大倍数）
			CharSequence szText = TextUtils.ellipsize(szBtnDisp, mpaintArrawTextAdjust , (mbmpArrow.getWidth()-15)/fixsize,TextUtils.TruncateAt.END); //以省略方式裁减显示内容
			
	 		FontMetricsInt fm = mpaintArrawTextAdjust.getFontMetricsInt();
	 		int nTextStartY =  mrcArrowTarget.top + (mrcArrowTarget.bottom - mrcArrowTarget.top - fm.bottom + fm.top)/2 - fm.top;//文本起始Y位置（top < y < bottom）
			mcanvasCacheAnotate.drawText((String) szText, mrcArrowTarget.left+1.0f, nTextStartY, mpaintArrawTextAdjust); //画文本
		}	 	
	}

}
