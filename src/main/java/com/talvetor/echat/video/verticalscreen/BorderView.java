package com.talvetor.echat.video.verticalscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvetor.echat.video.tool.DisplayUtil;

/**
 * 带圆形描边的头像：内部的ImageView显示头像，外圈画一道白色描边。
 * 头像通过getImageView()设置。
 */
public class BorderView extends FrameLayout {

	private static final float BORDER_WIDTH_DIP = 2;

	private ImageView mImageView;
	private Paint mBorderPaint;
	private int mBorderWidth;

	public BorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderWidth = DisplayUtil.dip2px(context, BORDER_WIDTH_DIP);
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		// The image sits inside the border, inset by its width on every side.
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(mBorderWidth, mBorderWidth, mBorderWidth, mBorderWidth);
		addView(mImageView, lp);
	}

	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * The border is drawn after the image so it stays on top. The circle fits the smaller side:
	 * a 100x80 px view gets a circle of diameter 80 centred in it.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float radius = (Math.min(getWidth(), getHeight()) - mBorderWidth) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBorderPaint);
	}
}
