/*
 * Adds up the length of a file, or of every file under a folder, then converts the bytes to the
 * requested unit and rounds to two decimals.
 */
package net.fenriza.chengdutkt.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

    /**
     * @param filePath 文件或文件夹路径
     * @param sizeType 单位：1 B，2 KB，3 MB，4 GB
     * @return 该单位下的大小，保留两位小数；路径不存在时为 0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path is not a directory, and File.length() returns 0 for it.
        long size = file.isDirectory() ? getFilesSize(file) : file.length();
        double value;
        switch (sizeType) {
            case 2:
                value = size / 1024.0;
                break;
            case 3:
                value = size / (1024.0 * 1024);
                break;
            case 4:
                value = size / (1024.0 * 1024 * 1024);
                break;
            // Any unit code other than 2, 3 or 4 returns bytes.
            default:
                value = size;
                break;
        }
        // For example, 1536 bytes with unit 2 gives 1.5, which stays 1.5. 1000 bytes with unit 2
        // gives 0.9765625, which rounds half-up to 0.98.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static long getFilesSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder, which then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFilesSize(f) : f.length();
            }
        }
        return size;
    }
}
