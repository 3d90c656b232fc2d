package vip.hqq.hqq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of times and dates.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Seconds as minutes and seconds, e.g. 905 gives "15:05".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds waited, e.g. 65 gives "01:05" and 3725 "1:02:05".
     */
    public static String formatWaitTime(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds left as days, hours and minutes, e.g. 90000 gives "1天1小时0分".
     */
    public static String formatRemainTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        return (days > 0 ? days + "天" : "") + hours + "小时" + minutes + "分";
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * Whole seconds from a unix time in seconds until now; 0 when it is not a number.
     */
    public static long getTimeGap(String unixSeconds) {
        try {
            return System.currentTimeMillis() / 1000 - Long.parseLong(unixSeconds.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time; now when it can't be read.
     */
    public static Date parse(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time);
        } catch (ParseException | RuntimeException e) {
            return new Date();
        }
    }

    /**
     * The time of day, e.g. "14:05".
     */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /**
     * The day, e.g. "12-17".
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MM-dd", Locale.US).format(date);
    }
}
