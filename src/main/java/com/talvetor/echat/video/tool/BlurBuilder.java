package com.talvetor.echat.video.tool;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊背景：先缩小到四分之一，再做两遍方框模糊（近似高斯）。
 */
public class BlurBuilder {

	private static final float BITMAP_SCALE = 0.25f;
	private static final int BLUR_RADIUS = 6;

	/**
	 * Returns a new, smaller blurred bitmap; the source is left unchanged. For example a
	 * 1080x1920 screenshot gives a 270x480 result, which the ImageView scales up again. The blur
	 * runs in plain Java, so the context is not needed for it.
	 */
	public static Bitmap convert2Blur(Context context, Bitmap source) {
		int width = Math.max(1, Math.round(source.getWidth() * BITMAP_SCALE));
		int height = Math.max(1, Math.round(source.getHeight() * BITMAP_SCALE));
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] transposed = new int[pixels.length];
		for (int pass = 0; pass < 2; pass++) {
			// Each call blurs the rows and writes them transposed, so two calls blur both axes and
			// restore the orientation.
			_blurRows(pixels, transposed, width, height, BLUR_RADIUS);
			_blurRows(transposed, pixels, height, width, BLUR_RADIUS);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Box blur of each row of in (w x h) with a running sum; the result goes to out transposed
	 * (h x w). Pixels past the edges repeat the edge pixel.
	 */
	private static void _blurRows(int[] in, int[] out, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int pOut = in[row + Math.max(x - radius, 0)];
				int pIn = in[row + Math.min(x + radius + 1, w - 1)];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}
}
