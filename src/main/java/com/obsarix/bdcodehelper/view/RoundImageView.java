package com.obsarix.bdcodehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its content cut to the largest circle centred in its padded area. The
 * image is drawn as usual (scaleType applies) into a layer, then everything outside the circle is
 * cleared, so any kind of drawable is rounded.
 */
public class RoundImageView extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// DST_IN keeps the image only where the circle is drawn.
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, maskPaint);
		canvas.restoreToCount(saved);
	}
}
