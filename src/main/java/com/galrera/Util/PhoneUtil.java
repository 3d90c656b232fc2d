package com.galrera.Util;

import android.os.Build;

/**
 * The phone's maker, for choosing the vendor push: 1 Huawei (and Honor), 3 vivo, 4 Xiaomi (and
 * Redmi), 0 any other.
 */
public class PhoneUtil {
    public static int getPhoneType() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return 1;
        } else if (manufacturer.contains("vivo")) {
            return 3;
        } else if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            return 4;
        }
        return 0;
    }
}
