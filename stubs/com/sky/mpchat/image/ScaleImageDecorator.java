/*
 * Stand-in for com.sky.mpchat.image.ScaleImageDecorator, an image step of a chat library that no
 * reachable registry serves. Written from the app's calls.
 */
package com.sky.mpchat.image;

import android.graphics.Bitmap;

import com.fedorvlasov.lazylist.ImageDecorator;

/**
 * Scales the bitmap to a fixed size in pixels, stretching it if the proportions differ.
 */
public class ScaleImageDecorator implements ImageDecorator {
    private final int width;
    private final int height;

    public ScaleImageDecorator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap decorate(Bitmap bitmap) {
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
