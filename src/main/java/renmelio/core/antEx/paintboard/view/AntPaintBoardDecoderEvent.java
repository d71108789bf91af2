/*
 * Decodes part of a large image file with BitmapRegionDecoder and draws it over the visible area
 * of the owning view. initDecoder opens the decoder and reads the image's full size. decodeBitmap
 * maps the view's current display rect into original-image pixels, pads and clamps that region,
 * picks a power-of-two sample size and decodes. drawDecoderBitmap then places the result on
 * screen, using the region decodeBitmap left in mRectDecodeRect. Without an open decoder,
 * decodeBitmap only redraws the view.
 */
package renmelio.core.antEx.paintboard.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.IOException;

public class AntPaintBoardDecoderEvent {
	private AntPaintBoardViewKit mAntPaintBoardViewKit = null;

	private BitmapRegionDecoder mDecoder = null;
	private Bitmap mBitmapDecode = null;
	private Rect mRectDecodeBitmapSrc = new Rect();
	private Rect mRectDecodeBitmapDst = new Rect();
	private Rect mRectDecodeRect = new Rect();
	private float mfScale = 1;
	private int mnOriginalWidth = 0, mnOriginalHeight = 0;

	public AntPaintBoardDecoderEvent(AntPaintBoardView view) {
		this.mAntPaintBoardViewKit = view;
	}


	/** 初始化解码器
	 * @param sdcardPath SD卡路径
	 * @param inSampleSize 缩放倍数
	 */
	public void initDecoder(String sdcardPath, int inSampleSize){
		// Drops any bitmap from a previous file so a stale region is not drawn over the new image.
		recycleDecoderBitmap();
		if(mDecoder != null &&!mDecoder.isRecycled()){
			mDecoder.recycle();
			mDecoder = null;
		}

		// No decoder is created when inSampleSize is below 2. mDecoder then stays null, and
		// decodeBitmap only invalidates the view.
		if (!TextUtils.isEmpty(sdcardPath) && inSampleSize >= 2) {
			try {
				mDecoder = BitmapRegionDecoder.newInstance(sdcardPath, false);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the dimensions, without pixel memory; _controlDecodeRectRange clamps
                // against them.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sdcardPath, options);
                mnOriginalWidth = options.outWidth;
                mnOriginalHeight = options.outHeight;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 绘制解码的图片
	 * @param canvas
	 * @param inSampleSize 缩放倍数
	 */
	public void drawDecoderBitmap(Canvas canvas, int inSampleSize){
		mfScale = mAntPaintBoardViewKit.getBitmapScale();
		RectF rect = mAntPaintBoardViewKit.getDisplayRect();

		if (rect.left > 0) {
			// mRectDecodeRect is in original-image pixels. Dividing by inSampleSize gives
			// background-bitmap pixels, and mfScale gives screen pixels, offset by the display
			// rect. Example: 800/4 = 200, times 1.5 = 300, plus a left of -300 gives 0.
			mRectDecodeBitmapDst.left = (int) (rect.left + mRectDecodeRect.left / inSampleSize * mfScale);
		} else {
			mRectDecodeBitmapDst.left = (int) (mRectDecodeRect.left / inSampleSize * mfScale + rect.left);
		}
		mRectDecodeBitmapDst.right = (int) ((mRectDecodeRect.right - mRectDecodeRect.left )/ inSampleSize * mfScale + mRectDecodeBitmapDst.left);

		if (rect.top > 0) {
			mRectDecodeBitmapDst.top = (int) ((int) rect.top + mRectDecodeRect.top / inSampleSize * mfScale);
		} else {
			mRectDecodeBitmapDst.top = (int) (mRectDecodeRect.top / inSampleSize * mfScale + rect.top);
		}
		mRectDecodeBitmapDst.bottom = (int) ((mRectDecodeRect.bottom - mRectDecodeRect.top) / inSampleSize * mfScale + mRectDecodeBitmapDst.top);

		// The destination rect is updated even when nothing was decoded; the draw only happens
		// after a successful decode.
		if(mBitmapDecode != null){
			canvas.drawBitmap(mBitmapDecode, mRectDecodeBitmapSrc, mRectDecodeBitmapDst, null);
		}
	}


	/** 解码操作
	 * @param inSampleSize 缩放倍数
	 */
	public void decodeBitmap(int inSampleSize){
		if(mDecoder != null){
			recycleDecoderBitmap();

			int viewWidth = mAntPaintBoardViewKit.getViewWidth();
			int viewHeight = mAntPaintBoardViewKit.getViewHeight();
			float scale = mAntPaintBoardViewKit.getBitmapScale();

			RectF rect = mAntPaintBoardViewKit.getDisplayRect();
			// Dividing the display rect by the scale converts it to background-bitmap coordinates.
			mRectDecodeRect = new Rect((int)(rect.left / scale), (int)(rect.top / scale), (int)(rect.right / scale), (int)(rect.bottom / scale));

			// If the image's left edge is on screen the region starts at 0. Otherwise the hidden
			// width becomes an original-pixel offset. Example: a left of -300 at scale 1.5 and
			// inSampleSize 4 gives 200 * 4 = 800.
			if (mRectDecodeRect.left >= 0) {
				mRectDecodeRect.left = 0;
			} else {
				mRectDecodeRect.left = (int) (Math.abs(rect.left / scale) * inSampleSize);
			}

			if (rect.top >= 0) {
				mRectDecodeRect.top = 0;
			} else {
				mRectDecodeRect.top = -mRectDecodeRect.top * inSampleSize;
			}

			// If the right edge is visible the region runs to the full original width. Otherwise
			// it spans the visible part. Example: with right 2100, view width 1080 and scale 1.5,
			// 1400 - 680 = 720, times 4 gives 2880, so the region is 800..3680.
			if (rect.right <= viewWidth) {
				mRectDecodeRect.right = mAntPaintBoardViewKit.getBackgroundBitmapWidth() * inSampleSize;
			} else {
				mRectDecodeRect.right = mRectDecodeRect.left + (int) (mRectDecodeRect.right - (rect.right - viewWidth) / scale) * inSampleSize;
			}

			if (rect.bottom  > viewHeight) {
				mRectDecodeRect.bottom = mRectDecodeRect.top + (int)(mRectDecodeRect.bottom - (rect.bottom - viewHeight) / scale) * inSampleSize;
			} else {
				mRectDecodeRect.bottom = mAntPaintBoardViewKit.getBackgroundBitmapHeight() * inSampleSize;
			}

			_controlDecodeRectRange();

			int rectWidth = mRectDecodeRect.width();
			int rectHeight = mRectDecodeRect.height();
			mRectDecodeBitmapSrc = new Rect(0, 0, rectWidth, rectHeight);

			// Halves until the region fits the view, giving a power of two. Example: 2880x1920 in
			// a 1080x1920 view gives 1440x960 (2), then 720x480 (4).
			int ninSampleSize = 1;
			while(rectWidth > viewWidth || rectHeight > viewHeight){
				rectWidth /=  2;
				rectHeight /= 2;
				ninSampleSize *= 2;
			}

			// Decodes only when the result has more detail than the background already sampled at
			// inSampleSize. In the example above, 4 is not below 4, so mBitmapDecode stays null.
			if(ninSampleSize < inSampleSize){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = ninSampleSize;
				try {
					mBitmapDecode = mDecoder.decodeRegion(mRectDecodeRect, options);
				} catch (OutOfMemoryError e) {
					mBitmapDecode = null;
				}catch (IllegalArgumentException e){
					mBitmapDecode = null;
				}
			}
		}else {
			mAntPaintBoardViewKit.invalidateView();
		}
	}


	/** 回收解码的位图
	 */
	public void recycleDecoderBitmap(){
		if(mBitmapDecode != null && !mBitmapDecode.isRecycled()){
			mBitmapDecode.recycle();
			mBitmapDecode = null;
		}
	}


	/** 控制解码的范围
	 */
	private void _controlDecodeRectRange(){
		int rectWidth = mRectDecodeRect.width();
		int rectHeight = mRectDecodeRect.height();

		int viewWidth = mAntPaintBoardViewKit.getViewWidth();
		int viewHeight = mAntPaintBoardViewKit.getViewHeight();

		// A region narrower or shorter than the view grows by half the shortfall on each side.
		// Example: width 600 in a 1080 view widens by 240 per side.
		if(rectWidth < viewWidth){
			mRectDecodeRect.left -= (viewWidth - rectWidth) / 2;
			mRectDecodeRect.right += (viewWidth - rectWidth) / 2;
		}
		if(rectHeight < viewHeight){
			mRectDecodeRect.top -= (viewHeight - rectHeight) / 2;
			mRectDecodeRect.bottom += (viewHeight - rectHeight) / 2;
		}

		// The region is clamped to the image size read in initDecoder.
		if(mRectDecodeRect.left < 0){
			mRectDecodeRect.left = 0;
		}
		if(mRectDecodeRect.top < 0){
			mRectDecodeRect.top = 0;
		}
		if(mRectDecodeRect.right > mnOriginalWidth){
			mRectDecodeRect.right = mnOriginalWidth;
		}
		if(mRectDecodeRect.bottom > mnOriginalHeight){
			mRectDecodeRect.bottom = mnOriginalHeight;
		}
	}
}
