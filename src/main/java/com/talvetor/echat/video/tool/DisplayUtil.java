/*
 * Converts dp to pixels and reads the screen height from the context's display metrics.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class DisplayUtil {

	/**
	 * dp转px，四舍五入：密度3时10dp为30px
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds half up for positive values: 5dp at density 1.5 is 7.5, which becomes
		// 8px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getLcdHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
