/*
 * Builds a jpg file name from module, document and page ids; for example, 1, 5, 3 gives
 * 1_5_3_0.jpg.
 */
package tb.base.utils;

import java.util.Locale;

public class AntSaveBitmapNameUtils {

    public static String toFileName(int nModuleType, int nDocId, int nPageId){
        return String.format(Locale.US, "%d_%d_%d_%d.%s", nModuleType, nDocId, nPageId, 0, "jpg");
    }
}
