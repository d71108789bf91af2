package tb.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * A decoded bitmap with its pixel size and the sample used. The twips fields are filled by the
     * caller with the source size in twips.
     */
    public static class BitmapInfo {
        public Bitmap bitmap;
        public int width;
        public int height;
        public int inSampleSize = 1;
        public String picPath;
        public int twipsSrcWidth;
        public int twipsSrcHeight;

        @Override
        public String toString() {
            return "BitmapInfo[" + width + "x" + height + ",inSampleSize=" + inSampleSize
                    + ",twips=" + twipsSrcWidth + "x" + twipsSrcHeight + ",path=" + picPath + "]";
        }
    }

    /**
     * Decodes the file with the largest power-of-two sample that keeps both sides at or above the
     * requested size; a requested side of 0 or less is not limited. For example a 4000x3000 file
     * with 1000x1000 requested gives sample 2. A file that cannot be decoded gives an info with a
     * null bitmap and size 0.
     */
    public static BitmapInfo decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
        BitmapInfo info = new BitmapInfo();
        info.picPath = pathName;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        info.inSampleSize = _calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = info.inSampleSize;
        info.bitmap = BitmapFactory.decodeFile(pathName, options);
        if (info.bitmap != null) {
            info.width = info.bitmap.getWidth();
            info.height = info.bitmap.getHeight();
        }
        return info;
    }

    /**
     * Writes the bitmap as JPEG to dirPath/fileName, creating the directory when needed.
     *
     * @return true when the file was written
     */
    public static boolean saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
        if (dirPath == null || fileName == null || bitmap == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int _calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 && reqHeight <= 0) {
            return inSampleSize;
        }
        while ((reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
