package vip.hqq.hqq.core.log;

import android.util.Log;

/**
 * The app's debug log. vip.hqq.hqq.common.log.Logger is the same logger under its other package.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
