/*
 * Stand-in for com.sky.mpchat.image.BlendImageDecorator, an image step of a chat library that no
 * reachable registry serves. Written from the app's calls.
 */
package com.sky.mpchat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fedorvlasov.lazylist.ImageDecorator;

/**
 * Combines the bitmap with a drawable of the same size, such as a frame: drawn over the bitmap
 * when onTop is true, else under it (showing through its transparent parts).
 */
public class BlendImageDecorator implements ImageDecorator {
    private final Context context;
    private final int blendResId;
    private final boolean onTop;

    public BlendImageDecorator(Context context, int blendResId, boolean onTop) {
        this.context = context.getApplicationContext();
        this.blendResId = blendResId;
        this.onTop = onTop;
    }

    @Override
    public Bitmap decorate(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable blend = context.getResources().getDrawable(blendResId);
        blend.setBounds(0, 0, w, h);
        if (!onTop) {
            blend.draw(canvas);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (onTop) {
            blend.draw(canvas);
        }
        return result;
    }
}
