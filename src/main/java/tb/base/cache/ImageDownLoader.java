package tb.base.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Memory cache of bitmaps keyed by name or file path, sized to 1/8 of the app's memory class.
 */
public class ImageDownLoader {

    private LruCache<String, Bitmap> mMemoryCache;

    public ImageDownLoader(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        mMemoryCache = new LruCache<String, Bitmap>(memoryClass * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sized in KB, the same unit as maxSize.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * The cached bitmap, or null when absent or already recycled.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mMemoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    /**
     * The bitmap of a local file: from the cache, or decoded and cached. Null when the file cannot
     * be decoded.
     */
    public Bitmap showCacheBitmap(String filePath) {
        Bitmap bitmap = getBitmapFromMemCache(filePath);
        if (bitmap == null && filePath != null) {
            bitmap = BitmapFactory.decodeFile(filePath);
            addBitmapToMemoryCache(filePath, bitmap);
        }
        return bitmap;
    }
}
