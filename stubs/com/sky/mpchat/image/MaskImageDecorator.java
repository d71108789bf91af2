/*
 * Stand-in for com.sky.mpchat.image.MaskImageDecorator, an image step of a chat library that no
 * reachable registry serves. Written from the app's calls.
 */
package com.sky.mpchat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.fedorvlasov.lazylist.ImageDecorator;

/**
 * Cuts the bitmap to the shape of a mask drawable: the result keeps the bitmap's pixels where the
 * mask is opaque and is transparent where it is clear. The mask is stretched over the bitmap.
 */
public class MaskImageDecorator implements ImageDecorator {
    private final Context context;
    private final int maskResId;

    public MaskImageDecorator(Context context, int maskResId) {
        this.context = context.getApplicationContext();
        this.maskResId = maskResId;
    }

    @Override
    public Bitmap decorate(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable mask = context.getResources().getDrawable(maskResId);
        mask.setBounds(0, 0, w, h);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN draws the bitmap only where the mask already put pixels, with the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
