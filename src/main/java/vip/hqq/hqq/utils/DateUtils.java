package vip.hqq.hqq.utils;

import java.util.Locale;

/**
 * Formatting of times and dates.
 */
public class DateUtils {

    /**
     * Seconds as minutes and seconds, e.g. 905 gives "15:05".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
