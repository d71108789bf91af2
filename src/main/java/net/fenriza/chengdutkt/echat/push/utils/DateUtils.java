package net.fenriza.chengdutkt.echat.push.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts push message times between epoch milliseconds and the text form
 * "yyyy-MM-dd HH:mm:ss" in the default time zone. The text keeps whole seconds, so a round trip
 * drops the milliseconds.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getStringByTime(long time) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
    }

    /**
     * Throws IllegalArgumentException when the text is not in the form getStringByTime gives.
     */
    public static Date getTimeByString(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + time, e);
        }
    }
}
