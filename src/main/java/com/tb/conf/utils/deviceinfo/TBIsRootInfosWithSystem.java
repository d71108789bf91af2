package com.tb.conf.utils.deviceinfo;

import android.os.Build;

import java.io.File;

/**
 * 判断设备是否ROOT
 */
public class TBIsRootInfosWithSystem {

    /**
     * su 可能存在的位置
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    /**
     * A test-keys build or an su binary on a known path counts as rooted.
     */
    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
