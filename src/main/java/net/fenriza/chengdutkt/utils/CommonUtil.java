/*
 * Null-safe string checks in which text made only of whitespace counts as empty.
 */
package net.fenriza.chengdutkt.utils;

public class CommonUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNullOrEmpty(str);
    }
}
