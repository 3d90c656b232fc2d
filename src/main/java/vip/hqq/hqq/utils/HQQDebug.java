package vip.hqq.hqq.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug builds (android:debuggable) fail loudly on an error that release builds only log.
 */
public class HQQDebug {
    private static boolean isDebug;

    public static void checkIsDebug(Context context) {
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void throwE(Exception e) {
        if (isDebug) {
            throw new RuntimeException(e);
        }
        Log.e("HQQDebug", "error", e);
    }
}
