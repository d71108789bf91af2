package tb.base.utils;

import android.os.SystemClock;

public class OtherUtils {

    /**
     * Clicks closer together than this count as a double click.
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    private static long mlLastClickTime = 0;

    /**
     * True when called again within FAST_CLICK_INTERVAL ms of the last accepted click; only an
     * accepted click moves the reference time.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mlLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        mlLastClickTime = now;
        return false;
    }

    /**
     * Android ARGB (0xAARRGGBB) to Windows COLORREF (0x00BBGGRR); alpha is dropped. For example
     * 0xFFFF0000 (red) gives 0x000000FF.
     */
    public static int fromAndroid2Win(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (b << 16) | (g << 8) | r;
    }

    /**
     * Windows COLORREF (0x00BBGGRR) to opaque Android ARGB. For example 0x000000FF gives
     * 0xFFFF0000.
     */
    public static int fromWin2Android(int color) {
        int r = color & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 16) & 0xFF;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
