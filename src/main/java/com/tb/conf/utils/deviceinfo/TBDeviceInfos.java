/*
 * Builds short plain-text summaries of the device for diagnostics. One summary covers hardware:
 * the brand and CPU instruction set read from android.os.Build, plus the model. The other covers
 * software: SDK level, root state and RAM. Both public builders assemble "key = value  " fragments
 * through the same string helpers and swallow any exception, so callers always get a string,
 * possibly partial or empty. A single shared instance is handed out by the static accessor.
 */
package com.tb.conf.utils.deviceinfo;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TBDeviceInfos {
    /**
     * Lazily created shared instance; see getInstances.
     */
    private static TBDeviceInfos mTbDeviceInfos;

    /**
     * 获得硬件信息
     */
    public String getHardwareSystemInfo() {

        StringBuffer strBuffer = new StringBuffer();
        try {
            // The pairs come from a HashMap, so BRAND and CPU_ABI may appear in either order. With
            // brand b, ABI c and model m the result reads "BRAND = b  CPU_ABI = c    m".
            strBuffer.append(mapToString(getOsBuildInfo()));
            strBuffer.append("  " + Build.MODEL);
        }catch (Exception e) {
            //忽略异常，避免程序直接crash
        }
        // If anything above threw, whatever was appended before the failure is returned, down to
        // an empty string.
        return strBuffer.toString();
    }


    /**
     * 获得软件信息
     * 
     * @param context
     */
    public String getSoftSystemInfo(Context context) {
        StringBuffer strBuffer = new StringBuffer();
        try {
            // Example text before the memory part: "SDK_INT = 23  isRoot = false  ".
            strBuffer.append("SDK_INT = " + Build.VERSION.SDK_INT + "  ");
            strBuffer.append(keyValueToString("isRoot",
                    "" + TBIsRootInfosWithSystem.isDeviceRooted()));//是否ROOT
            strBuffer.append(getMemory(context));
        }catch (Exception e) {
            //忽略异常，避免程序直接crash
        }
        return strBuffer.toString();
    }


    /**
     * 获取CPU的数量
     */
    private int getCPUCount() {
        return Runtime.getRuntime().availableProcessors();
    }


    /**
     * 获取操作系统的一些信息 BRAND,//品牌 CPU_ABI,//cpu指令集
     */
    private Map<String, String> getOsBuildInfo() {

        Map<String, String> infos = new HashMap<String, String>();
        // Build's fields are static, which is why each one is read with get(null) below.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // A failure reading one field is caught per field, so the loop still goes on to
            // collect the other name.
            try {
                field.setAccessible(true);
                String fieldName = field.getName();

                // Only these two names are kept; every other Build field is skipped.
                if (fieldName.equals("BRAND") || fieldName.equals("CPU_ABI")) {
                    infos.put(fieldName, field.get(null).toString());
                }
            } catch (Exception e) {
            }
        }
        return infos;
    }


    /**
     * 得到内存信息
     * 
     * @param context
     * @return String 内存总大小及可用大小的描述
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private String getMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager mActivityManager;
        long memAvail = 0;
        mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getMemoryInfo(mi);
        memAvail = mi.availMem;
        long memTotal = 0;
        // totalMem is read only on Jelly Bean or later; on older levels the total stays 0 and is
        // shown as a zero size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            memTotal = mi.totalMem;
        }
        // formatFileSize turns the byte counts into human-readable size strings for the report.
        String memTotalString = Formatter.formatFileSize(context, memTotal);
        String memAvailString = Formatter.formatFileSize(context, memAvail);
        String memtoryString = new String(
                " Mobile Memory Ram:     Total Space：" + memTotalString
                        + "     Useful Space：" + memAvailString);

        return memtoryString;
    }


    /**
     * 获取MAC地址，WiFi未开启时会先开启WiFi
     * 
     * @param context
     */
    @SuppressWarnings("unused")
    private String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // If WiFi is off, it is switched on before the connection info is read.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macString = null;
        // When the reported address is null, the literal text "null" is returned instead.
        if (wifiInfo.getMacAddress() != null) {
            macString = wifiInfo.getMacAddress();
        } else {
            macString = "null";
        }
        return macString;

    }


    private String mapToString(Map<String, String> infos) {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes "key = value  ", concatenated in the map's iteration order.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(keyValueToString(key, value));
        }
        return sb.toString();
    }


    private String keyValueToString(String key, String value) {
        return key + " = " + value + "  ";
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TBDeviceInfos getInstances() {

        if (mTbDeviceInfos == null) {
            mTbDeviceInfos = new TBDeviceInfos();
        }
        return mTbDeviceInfos;
    }

}
