/*
 * Draws an unread-count badge: a red rounded shape that fills the view, with the TextView's own
 * white centred text on top. Measuring makes the view at least as wide as it is tall.
 */
package net.fenriza.chengdutkt.ui.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数红点：红色圆形（数字较长时为圆角条）背景上居中显示白色数字，没有文字时就是一个红点。
 */
public class PatientConsultActionBarRed extends TextView {

    private Paint paint;
    private RectF rect = new RectF();

    public PatientConsultActionBarRed(Context context) {
        this(context, null);
    }

    public PatientConsultActionBarRed(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Without the font's extra top and bottom padding, the height follows the glyphs, so the
        // digits sit centred in the badge.
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 至少和高度一样宽，一位数时是正圆
        int height = getMeasuredHeight();
        setMeasuredDimension(Math.max(getMeasuredWidth(), height), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side rounds the ends fully. A 20x20 view gives a circle of radius 10,
        // and a 36x20 view gives a pill with radius 10.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The background is painted first so that the text drawn by super.onDraw lands on top of
        // it.
        super.onDraw(canvas);
    }
}
