/*
 * Picks the directory afresh on each call from the current storage state.
 */
package net.fenriza.chengdutkt.photoUtil;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存目录：SD 卡可用时用外部缓存目录（相机应用可以写入），否则用内部缓存目录。
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so this null
        // check decides the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
