/*
 * Draws three overlapping sine waves as filled columns and animates them by redrawing itself
 * continuously. Each onDraw reads the view size and lets resetYPoint compute or shift the
 * per-column y arrays. It then draws, for each x, three vertical lines from the bottom edge up to
 * each wave's y, and calls invalidate so another frame follows until cancel sets isCancel. The
 * three arrays always match the view width and are rebuilt whenever the width changes.
 */
package com.talvetor.echat.video.tool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvetor.echat.video.tool.DisplayUtil;

/**
 * 音频动画的波
 */
public class WaveView extends View {
    /**
     * Amplitude in pixels as used in the sine formula, so y swings between centerY - 20 and
     * centerY + 20.
     */
    private static final int HEIGHT = 20;
    /**
     * Pixels the waves move right on each frame; it is also the number of leftmost columns
     * recomputed per frame.
     */
    private static final int SPEED = 15;
    private static final int FIRST = 0x40FFFFFF;
    private static final int SECOND = 0x80FFFFFF;
    private static final int THIRD = 0x60FFFFFF;
    /**
     * Phase offsets in pixels added to x for the second and third waves, so the three crests do
     * not line up.
     */
    private static final int SECOND_START = 100;
    private static final int THIRD_START = 180;
    private int waveHeight;
    private int[] firstWaveYPoint;
    private int[] secondWaveYPoint;
    private int[] thirdWaveYPoint;
    private int width;
    private int height;
    private int waveWidth;
    private int centerY;
    Paint paint;
    private DrawFilter mDrawFilter;
    private boolean isCancel = false;
    private int xMove = 0;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // One sine period spans half the width, so two periods fit across the view, and centerY is
        // the rest line. These must be set before resetYPoint, which reads them.
        waveWidth = width / 2;
        centerY = height / 2;
        canvas.setDrawFilter(mDrawFilter);
        resetYPoint();
        for (int i = 0; i < width; i++) {
            paint.setColor(THIRD);
            canvas.drawLine(i, height, i, firstWaveYPoint[i], paint);
            paint.setColor(SECOND);
            canvas.drawLine(i, height, i, secondWaveYPoint[i], paint);
            paint.setColor(FIRST);
            canvas.drawLine(i, height, i, thirdWaveYPoint[i], paint);
        }
        if (!isCancel) {
            // Calling invalidate from onDraw schedules the next draw, which keeps the animation
            // running; after cancel the last frame stays on screen.
            invalidate();
        }
    }

    /**
     * 重新设置y点
     */
    private void resetYPoint() {
        // On the first frame or after a width change, every column is computed from scratch. For
        // example, with width 400 waveWidth is 200, so column 50 of the first wave gets
        // sin(2π·50/200) = 1 and y = centerY - 20.
        if (firstWaveYPoint == null || firstWaveYPoint.length != width) {
            firstWaveYPoint = new int[width];
            secondWaveYPoint = new int[width];
            thirdWaveYPoint = new int[width];
            int i = 0;
            for (int is : firstWaveYPoint) {
                int y;
                y = (int) (centerY - HEIGHT * Math.sin(Math.PI * 2 * i / waveWidth));
                firstWaveYPoint[i] = y;
                y = (int) (centerY - HEIGHT * Math.sin(Math.PI * 2 * (i + SECOND_START) / waveWidth));
                secondWaveYPoint[i] = y;
                y = (int) (centerY - HEIGHT * Math.sin(Math.PI * 2 * (i + THIRD_START) / waveWidth));
                thirdWaveYPoint[i] = y;
                i++;
            }
        } else {
            int[] temp = new int[width];
            int[] temp1 = new int[width];
            int[] temp2 = new int[width];
            // Columns from SPEED up copy the previous frame's value from SPEED columns to the
            // left. For example, column 20 takes old column 5. Columns 0..SPEED - 1 are recomputed
            // with phase -xMove.
            for (int i = width - 1; i >= 0; i--) {
                if (i < SPEED) {
                    int y;
                    y = (int) (centerY - HEIGHT * Math.sin(Math.PI * 2 * (i - xMove) / waveWidth));
                    temp[i] = y;
                    y = (int) (centerY - HEIGHT * Math.sin(Math.PI * 2 * (i + SECOND_START - xMove) / waveWidth));
                    temp1[i] = y;
                    y = (int) (centerY - HEIGHT * Math.sin(Math.PI * 2 * (i + THIRD_START - xMove) / waveWidth));
                    temp2[i] = y;
                } else {
                    temp[i] = firstWaveYPoint[i - SPEED];
                    temp1[i] = secondWaveYPoint[i - SPEED];
                    temp2[i] = thirdWaveYPoint[i - SPEED];
                }
            }
            firstWaveYPoint = temp;
            secondWaveYPoint = temp1;
            thirdWaveYPoint = temp2;
        }
        // xMove accumulates the total shift. The freshly computed left columns subtract it so they
        // continue the wave that moved right.
        xMove = xMove + SPEED;
    }

    private void init() {
        waveHeight = DisplayUtil.dip2px(getContext(), HEIGHT);
        paint = new Paint();
    }

    public void cancel() {
        isCancel = true;
    }
}
