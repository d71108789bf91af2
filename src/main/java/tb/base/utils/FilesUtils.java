package tb.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directory helpers for app-private storage. The getters create the directory and return its
 * absolute path, or null when it cannot be created.
 */
public class FilesUtils {

    /**
     * True when external storage is mounted read-write.
     */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * App-private external directory of the given type, e.g. (ctx, DIRECTORY_PICTURES, "cache")
     * gives .../Android/data/PKG/files/Pictures/cache.
     */
    public static String getPrivateAlbumStorageFilesDir(Context context, String type, String dirName) {
        File root = context.getExternalFilesDir(type);
        if (root == null) {
            return null;
        }
        return _makeDir(new File(root, dirName));
    }

    /**
     * Directory under the internal files dir, e.g. "Download/audioConfig" gives
     * .../files/Download/audioConfig.
     */
    public static String getInternalFilesDir(Context context, String dirName) {
        return _makeDir(new File(context.getFilesDir(), dirName));
    }

    /**
     * Deletes one file; a null or missing path does nothing.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself.
     */
    public static void deleteFiles(String dirPath) {
        if (dirPath == null) {
            return;
        }
        _deleteChildren(new File(dirPath));
    }

    private static void _deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                _deleteChildren(file);
            }
            file.delete();
        }
    }

    private static String _makeDir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
