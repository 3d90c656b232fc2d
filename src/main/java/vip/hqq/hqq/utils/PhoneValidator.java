/*
 * Accepts a phone number only when it is exactly eleven digits and starts with 1; the Context
 * overload also shows a toast on refusal.
 */
package vip.hqq.hqq.utils;

import android.content.Context;

import java.util.regex.Pattern;

import vip.hqq.hqq.R;

public class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        // Example: "12345678901" matches, while "1234567890" with ten digits or "+12345678901"
        // fails.
        String pattern = "^1\\d{10}$";
        return matchesPattern(phone, pattern);
    }

    /**
     * As isValidPhone(phone), and tells the user when the number is refused.
     */
    public static boolean isValidPhone(Context context, String phone) {
        boolean valid = isValidPhone(phone);
        if (!valid) {
            ToastUtils.show(context, context.getString(R.string.detail_address_phone_error));
        }
        return valid;
    }

    private static boolean matchesPattern(String phone, String pattern) {
        // trim only decides emptiness: null or blank input gives false, and the untrimmed string
        // is matched, so " 12345678901" fails.
        if (phone != null && phone.trim().length() > 0) {
            return Pattern.compile(pattern).matcher(phone).matches();
        }
        return false;
    }


}
