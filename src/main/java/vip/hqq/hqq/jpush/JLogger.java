/*
 * Writes warnings to the Android log under the fixed tag "JPush".
 */
package vip.hqq.hqq.jpush;

import android.util.Log;

public class JLogger {
    private static final String TAG = "JPush";

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
