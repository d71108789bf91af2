/*
 * Stand-in for com.sky.mpchat.image.QueueImageDecorator, an image step of a chat library that no
 * reachable registry serves. Written from the app's calls.
 */
package com.sky.mpchat.image;

import android.graphics.Bitmap;

import com.fedorvlasov.lazylist.ImageDecorator;

/**
 * Runs several decorators in the given order, each on the previous one's result.
 */
public class QueueImageDecorator implements ImageDecorator {
    private final ImageDecorator[] decorators;

    public QueueImageDecorator(ImageDecorator... decorators) {
        this.decorators = decorators;
    }

    @Override
    public Bitmap decorate(Bitmap bitmap) {
        Bitmap result = bitmap;
        for (ImageDecorator decorator : decorators) {
            result = decorator.decorate(result);
        }
        return result;
    }
}
