/*
 * Holds two annotation settings, a local image cache directory path and a DPI value, both set from
 * outside and read back later. The path stays null until setAntLocalTempDirPath has run.
 */
package renmelio.core.ant.module;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import tb.base.utils.FilesUtils;

public class AntConfig {

    private int mAntDPI;
    private String mszLocalTempDirPath;

    public void setAntLocalTempDirPath(Context context) {
        String szDirPath = null;

        if (FilesUtils.isExternalStorageWritable()) {
            szDirPath = FilesUtils.getPrivateAlbumStorageFilesDir(context, Environment.DIRECTORY_PICTURES, "ConfImageCache");
        }
        // Falls back to internal storage when external storage is not writable or the album
        // directory call gave back an empty or null path.
        if (TextUtils.isEmpty(szDirPath)) {
            szDirPath = FilesUtils.getInternalFilesDir(context, "ConfImageCache");
        }

        mszLocalTempDirPath = szDirPath;
    }

    public String getAntLocalTempDirPath() {
        return mszLocalTempDirPath;
    }

    public void setAntDPI(int dpi) {
        mAntDPI = dpi;
    }

    public int getAntDPI() {
        return mAntDPI;
    }

}
