/*
 * Holds the debug and release server URLs as static fields, filled by RetrofitUtils.init. The
 * getters return the one matching a debug flag and also record it in SERVER.
 */
package com.talvetor.utils;

public class UrlManager {

    public static String[] SERVER_DEBUGS;
    public static String[] SERVER_RELEASES;
    public static String SERVER_DEBUG;
    public static String SERVER_RELEASE;
    static String SERVER = "";

    public static String getUrl(final int debugPosition, final int releasePosition, final boolean isDebug) {
        try {
            // An out-of-range index or an unset array throws an exception that the
            // ArithmeticException handler does not catch.
            SERVER = isDebug ? SERVER_DEBUGS[debugPosition] : SERVER_RELEASES[releasePosition];
            return SERVER;
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setUrl(final String[] debug, final String[] releases) {
        SERVER_DEBUGS = debug;
        SERVER_RELEASES = releases;
    }

    public static String getUrl(final boolean isDebug) {
        try {
            // Returns null for a mode whose URL was never set through setUrl(String, String).
            SERVER = isDebug ? SERVER_DEBUG : SERVER_RELEASE;
            return SERVER;
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setUrl(final String debug, final String release) {
        SERVER_DEBUG = debug;
        SERVER_RELEASE = release;
    }
}
