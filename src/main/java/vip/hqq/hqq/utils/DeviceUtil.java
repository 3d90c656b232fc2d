/*
 * Reports facts about the device and the build: an id, the version name and code from the package
 * info, the OS name, model and release, an emulator guess from Build fields, and the install
 * channel read through NavigationUtils. A failed version lookup gives "" or 0 instead of throwing.
 */
package vip.hqq.hqq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about this device and this build of the app, as the reports and tracking send them.
 */
public class DeviceUtil {

    /**
     * The device's id: ANDROID_ID, or else a random id kept in the app's preferences.
     */
    public static String getUuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // When ANDROID_ID is empty the id comes from the "device_info" preferences instead. The
        // first such call generates a random UUID and stores it, so later calls return the same
        // value.
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        id = sp.getString("uuid", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getOsName() {
        return "android";
    }

    public static String getOsModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isEmulator(Context context) {
        // True if any single check on the Build fingerprint, model, product or hardware matches;
        // hardware "ranchu" alone is enough.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * The channel the app was installed from, sent with the identity tracking events.
     */
    public static String getFilter(Context context) {
        return NavigationUtils.getChannel(context);
    }

    /**
     * Null when the package manager does not know this package name; the version getters map that
     * to "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
