package vip.hqq.hqq.utils;

import java.math.BigDecimal;

/**
 * String checks and lenient number parsing: text that is empty or not a number reads as 0.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static int parseIntSafe(String s) {
        return (int) parseDouble(s);
    }

    public static int parseInt(String s) {
        return parseIntSafe(s);
    }

    public static int toInt(String s) {
        return parseIntSafe(s);
    }

    public static double parseDouble(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A price with two decimals, e.g. 12.5 gives "12.50". */
    public static String formatPrice(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
