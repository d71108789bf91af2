package com.obsarix.bdcodehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot marking unread content. It fills the smaller side of its bounds, centred.
 */
public class RedPointView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RedPointView(Context context) {
		this(context, null);
	}

	public RedPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 8dp when the layout leaves the size open.
		int size = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
