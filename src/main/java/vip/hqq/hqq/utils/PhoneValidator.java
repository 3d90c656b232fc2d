package vip.hqq.hqq.utils;

import java.util.regex.Pattern;

public class PhoneValidator {

    /**
     * Accepts exactly eleven digits starting with 1, e.g. "13800000000"; spaces, "+" or a country
     * prefix fail.
     */
    public static boolean isValidPhone(String phone) {
        String pattern = "^1\\d{10}$";
        return matchesPattern(phone, pattern);
    }

    private static boolean matchesPattern(String phone, String pattern) {
        // trim only guards the empty check; the untrimmed string is matched, so surrounding spaces
        // make it fail.
        if (phone != null && phone.trim().length() > 0) {
            return Pattern.compile(pattern).matcher(phone).matches();
        }
        return false;
    }


}
