/*
 * Stand-in for com.fedorvlasov.lazylist.ImageLoader of the LazyList image loader, which no
 * reachable registry serves. Written from the app's calls; it reports through the package's
 * IImageLoaderListener and AsynImageLoaderListener.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews in the background. A download is kept as a file in the
 * app's cache folder, and the decorated bitmap in memory, so the same picture is fetched once.
 * The view keeps whatever it shows until the new bitmap is ready; if the view has been given
 * another URL meanwhile (a recycled row), the late bitmap is not set.
 */
public class ImageLoader {
    private static ImageLoader mInstance;

    private final File cacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "lazylist");
        cacheDir.mkdirs();
        // An eighth of the heap, counted in kilobytes.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoader(context.getApplicationContext());
        }
        return mInstance;
    }

    public void displayImage(String url, ImageView imageView, ImageDecorator decorator) {
        displayImage(url, imageView, decorator, null);
    }

    /**
     * @param listener told, on the main thread, how the load goes; may be null
     */
    public void displayImage(final String url, final ImageView imageView, final ImageDecorator decorator,
                             IImageLoaderListener listener) {
        final IImageLoaderListener events = new AsynImageLoaderListener(listener);
        if (TextUtils.isEmpty(url)) {
            imageViews.remove(imageView);
            events.onFail(new IllegalArgumentException("empty url"));
            return;
        }
        imageViews.put(imageView, url);
        final String key = cacheKey(url, decorator);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            events.onFinish();
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!url.equals(imageViews.get(imageView))) {
                    events.onReUsed();
                    return;
                }
                try {
                    events.onStart();
                    Bitmap bitmap = BitmapFactory.decodeFile(fetch(url, events).getPath());
                    if (bitmap == null) {
                        throw new IllegalStateException("not an image: " + url);
                    }
                    if (decorator != null) {
                        bitmap = decorator.decorate(bitmap);
                    }
                    memoryCache.put(key, bitmap);
                    final Bitmap result = bitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageViews.get(imageView))) {
                                imageView.setImageBitmap(result);
                                events.onFinish();
                            } else {
                                events.onReUsed();
                            }
                        }
                    });
                } catch (Throwable e) {
                    events.onFail(e);
                }
            }
        });
    }

    private static String cacheKey(String url, ImageDecorator decorator) {
        return url + "#" + (decorator == null ? 0 : System.identityHashCode(decorator));
    }

    /**
     * The cached file of url, downloaded first when missing.
     */
    private File fetch(String url, IImageLoaderListener events) throws Exception {
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File part = new File(cacheDir, file.getName() + ".part");
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        int total = connection.getContentLength();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int loaded = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                loaded += n;
                events.onProgress(loaded, total);
            }
        } finally {
            out.close();
            in.close();
        }
        // Renamed only once complete, so a broken download is never taken for a cached file.
        if (!part.renameTo(file)) {
            throw new IllegalStateException("cannot cache " + url);
        }
        return file;
    }
}
