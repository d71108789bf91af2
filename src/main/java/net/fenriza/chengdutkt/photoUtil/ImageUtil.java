/*
 * getOutputMediaFile makes sure the cache directory exists and returns a File that has not been
 * created yet. getOutputMediaFileUri then wraps such a File as a file-scheme Uri.
 */
package net.fenriza.chengdutkt.photoUtil;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 拍照输出文件：放在 StorageUtils 的缓存目录下，CameraHelper.cleanImageFile 按文件名前缀清理。
 */
public class ImageUtil {

    /**
     * @param name 不含扩展名的文件名
     * @return 缓存目录下的 name.jpg
     */
    public static File getOutputMediaFile(Context context, String name) {
        File dir = StorageUtils.getCacheDirectory(context);
        if (!dir.exists()) {
            // If mkdirs fails, the File is still returned and points into the missing directory.
            dir.mkdirs();
        }
        return new File(dir, name + ".jpg");
    }

    public static Uri getOutputMediaFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
