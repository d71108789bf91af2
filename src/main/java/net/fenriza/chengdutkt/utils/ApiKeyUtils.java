/*
 * Reads string values from the application's manifest meta-data: getApiKey always uses the ApiKey
 * entry, and getMetaData takes any entry name.
 */
package net.fenriza.chengdutkt.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApiKeyUtils {
    private static final String API_KEY = "ApiKey";

    public static String getApiKey(Context context) {
        // Stays empty only when the package lookup throws; an entry missing from the meta-data
        // comes back as null from Bundle.getString.
        String keyString = "";
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            keyString = appInfo.metaData.getString(API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, so callers get the empty default instead of an
            // exception.
            e.printStackTrace();
        }
        return keyString;
    }

    /** A manifest meta-data string, read the same way as the ApiKey. */
    public static String getMetaData(Context context, String name) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
