/*
 * Saves a thumbnail of the view's background and annotation bitmaps to a temp directory every two
 * seconds on a single background thread. init creates the executor and runnable.
 * startToSaveBitmapToSD sizes the thumbnail and schedules the loop one second later, and the loop
 * runs while mbExecutorSaving is set. unInit stops the executor, recycles the thumbnail and
 * records whether saving was on, so the next init restarts it. The worker and caller share the
 * volatile flag and lock this instance around the thumbnail bitmap.
 */
package renmelio.core.antEx.paintboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tb.base.utils.BitmapUtils;

import renmelio.core.antEx.module.TBUIAntModule;

public class AntPaintBoardSaveBitmapEvent {
	private static int THUMBNAIL_MAX_WIDTH_AND_HEIGHT = 500;

	private String mszLocalTempDirPath = "";
	private String mszBigBGFileName = "";

	private AntPaintBoardViewKit mAntPaintBoardViewKit = null;

	private ScheduledExecutorService mCachedThreadPool = null;
	private Rect mRectSrc = null, mRectDst = null;
	private int mnThumbnailWidth = 0, mnThumbnailHeight = 0;
	private Bitmap mBitmapSave = null;
	private Canvas mBitmapCanvas = null;

	private SaveRunnable mSaveRunnable = null;
	private volatile boolean mbExecutorSaving = false;
	private boolean mbResumeSaving = false; // unInit时正在保存，init时恢复

    public AntPaintBoardSaveBitmapEvent(Context context, AntPaintBoardViewKit antPaintBoardViewKit){
    	mAntPaintBoardViewKit = antPaintBoardViewKit;

    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics outMetrics = new DisplayMetrics();
    	wm.getDefaultDisplay().getMetrics(outMetrics);

    	// Overwrites the static limit with a third of the longer screen side, e.g. 1920x1080 gives
    	// 640. It is shared by every instance.
    	THUMBNAIL_MAX_WIDTH_AND_HEIGHT = outMetrics.widthPixels > outMetrics.heightPixels ? outMetrics.widthPixels / 3 : outMetrics.heightPixels / 3;
    }

    /**
     * 开始保存位图到SD卡
     */
    public void startToSaveBitmapToSD(){
    	// Before init or after unInit the executor is null, so nothing starts and the flag stays
    	// unchanged.
    	if(mCachedThreadPool != null){
	    	if(TextUtils.isEmpty(mszLocalTempDirPath)){
	    		mszLocalTempDirPath = TBUIAntModule.getSingleInstance().getAntConfig().getAntLocalTempDirPath();
	    	}

	    	// The thumbnail size is fixed here until the next start, though each pass reads the
	    	// current background size.
	    	_initThumbnailSize();

	    	mbExecutorSaving = true;

	    	// With one thread, a second call queues another loop that starts only after the
	    	// current one ends.
	    	mCachedThreadPool.schedule(mSaveRunnable, 1, TimeUnit.SECONDS);
    	}
    }

    /**
     * 停止保存
     */
    public void stopSaveBitmapToSD(){
    	// Nothing is interrupted; the loop stops at its next check after sleeping.
    	mbResumeSaving = false;
    	mbExecutorSaving = false;
    }

    /**
     * 设置保存图片名称
     * @param saveFileName  保存图片名称
     */
    public void setSaveBitmapFileName(String saveFileName){
    	mszBigBGFileName = saveFileName;
    }

    /**
     * 反初始化
     */
    public void unInit(){
		mbResumeSaving = mbExecutorSaving;
		mbExecutorSaving = false;
		if(mCachedThreadPool != null && !mCachedThreadPool.isShutdown()){
			// shutdownNow interrupts a sleeping worker, which then returns.
			mCachedThreadPool.shutdownNow();
			mCachedThreadPool = null;
		}

		// Locked so the worker is not drawing into the bitmap while it is recycled.
		synchronized (this) {
		if(mBitmapSave != null && !mBitmapSave.isRecycled()){
			mBitmapSave.recycle();
			mBitmapSave = null;
		}
		}

		mSaveRunnable = null;
    }

    /**
     * 初始化
     */
    public void init(){
    	mCachedThreadPool = Executors.newScheduledThreadPool(1);
    	mSaveRunnable = new SaveRunnable();
    	if(mbResumeSaving){
    		mbResumeSaving = false;
    		startToSaveBitmapToSD();
    	}
    }

    /**
     * 初始化缩略图大小
     */
    private void _initThumbnailSize(){
    	int bgWidth = mAntPaintBoardViewKit.getBackgroundBitmapWidth();
    	int bgHeight = mAntPaintBoardViewKit.getBackgroundBitmapHeight();

    	if(bgWidth <= THUMBNAIL_MAX_WIDTH_AND_HEIGHT && bgHeight <= THUMBNAIL_MAX_WIDTH_AND_HEIGHT){
    		mnThumbnailWidth = bgWidth;
    		mnThumbnailHeight = bgHeight;
    		return;
    	}else{
    		// The longer side takes the limit and the other keeps the aspect ratio. Example: limit
    		// 640 and 1600x900 give 640 by 900 / 2.5 = 360.
    		if(bgWidth > bgHeight){
    			mnThumbnailWidth = THUMBNAIL_MAX_WIDTH_AND_HEIGHT;
    			mnThumbnailHeight = (int)(1.0f * bgHeight / (1.0f * bgWidth / THUMBNAIL_MAX_WIDTH_AND_HEIGHT));
    		}else{
    			mnThumbnailWidth = (int)(1.0f * bgWidth / (1.0f * bgHeight / THUMBNAIL_MAX_WIDTH_AND_HEIGHT));
    			mnThumbnailHeight = THUMBNAIL_MAX_WIDTH_AND_HEIGHT;
    		}
    	}
    }

    public class SaveRunnable implements Runnable {
		@Override
		public void run() {
			while (mbExecutorSaving) {
				synchronized (AntPaintBoardSaveBitmapEvent.this) {
				// Rechecked under the lock because unInit may have cleared the flag and recycled
				// the bitmap meanwhile.
				if(!mbExecutorSaving){
					return;
				}
				// Allocated lazily on the first pass; running out of memory ends the loop.
				if(mBitmapSave == null){
					try {
						mBitmapSave = Bitmap.createBitmap(mnThumbnailWidth, mnThumbnailHeight, Bitmap.Config.ARGB_8888);
						mBitmapCanvas = new Canvas(mBitmapSave);
					} catch (OutOfMemoryError e) {
						return;
					}
				}else{
					mBitmapCanvas.drawColor(Color.WHITE);
				}

				// The background's full rect serves as the source for both bitmaps; annotations
				// are drawn over the background.
				mRectSrc = new Rect(0, 0, mAntPaintBoardViewKit.getBackgroundBitmapWidth(), mAntPaintBoardViewKit.getBackgroundBitmapHeight());
				mRectDst = new Rect(0, 0, mnThumbnailWidth, mnThumbnailHeight);
				mBitmapCanvas.drawBitmap(mAntPaintBoardViewKit.getBackgroundBitmap(), mRectSrc, mRectDst, null);
				mBitmapCanvas.drawBitmap(mAntPaintBoardViewKit.getAnnotationBitmap(), mRectSrc, mRectDst, null);

				if(!mBitmapSave.isRecycled()){
					BitmapUtils.saveBitmap(mszLocalTempDirPath, mszBigBGFileName, mBitmapSave);
				}
				}

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
    }
}
