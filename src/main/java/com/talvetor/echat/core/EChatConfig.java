/*
 * Holds the push-server host, port and client resource as mutable statics with defaults, and init
 * replaces them from the application's manifest meta-data. After reading, an empty host or
 * resource or a non-positive port makes init throw. The final values are logged whether init
 * returns or throws.
 */
package com.talvetor.echat.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.util.EChatStrUtil;

/**
 * EChat参数配置
 */
public class EChatConfig {

    // ims
    public static final String PUSH_ECHAT_SERVER = "PUSH_ECHAT_SERVER";
    public static final String PUSH_ECHAT_PORT = "PUSH_ECHAT_PORT";
    public static final String PUSH_ECHAT_RESOURCE = "PUSH_ECHAT_RESOURCE";

    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatConfig.class);

    /**
     * The defaults stay in effect only when init is never called or the app has no meta-data
     * bundle.
     */
    public static String HOST = "im.messaging.example";
    public static int PORT = 7001;
    public static String RESOURCE_ECHAT = "d_android_client";

    /**
     * 读取参数配置
     */
    public static void init(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.metaData != null) {
                    Bundle metaData = appInfo.metaData;

                    if (metaData != null) {
                        // Each get replaces the default even when the key is absent: Bundle
                        // returns null for a missing string and 0 for a missing int, and the check
                        // below rejects both.
                        HOST = metaData.getString(PUSH_ECHAT_SERVER);
                        PORT = metaData.getInt(PUSH_ECHAT_PORT);
                        RESOURCE_ECHAT = metaData.getString(PUSH_ECHAT_RESOURCE);

                        if (imComplete()){
                            // This RuntimeException is not caught by the clause below, so it
                            // leaves init after the finally block has logged the values.
                            throw new RuntimeException();
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }finally {
            log.i("host: "+HOST+",port: "+PORT+",resoure: "+RESOURCE_ECHAT);
        }
    }

    /**
     * 配置检查
     */
    private static boolean imComplete() {
        // Returns true when the configuration is unusable; for example, PORT 0 from a missing key
        // gives true.
        return (EChatStrUtil.isEmpty(HOST) || PORT <= 0 || EChatStrUtil
                .isEmpty(RESOURCE_ECHAT));
    }
}
