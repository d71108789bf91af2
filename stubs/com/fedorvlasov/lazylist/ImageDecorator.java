/*
 * Stand-in for com.fedorvlasov.lazylist.ImageDecorator of the LazyList image loader, which no
 * reachable registry serves. Written from the app's calls.
 */
package com.fedorvlasov.lazylist;

import android.graphics.Bitmap;

/**
 * A step applied to a downloaded bitmap before it is cached and shown (scaling, masking,
 * framing). It returns the bitmap to show, which may be a new one.
 */
public interface ImageDecorator {
    Bitmap decorate(Bitmap bitmap);
}
