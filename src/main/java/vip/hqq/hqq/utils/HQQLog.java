/*
 * Logging helpers: info messages for any object, and a readable dump of a Bundle's keys and
 * values.
 */
package vip.hqq.hqq.utils;

import android.os.Bundle;
import android.util.Log;

public class HQQLog {
    public static void i(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static String bundle2String(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        // A bundle holding a=1 gives "{a=1, }", and the last separator is kept.
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            sb.append(key).append('=').append(bundle.get(key)).append(", ");
        }
        return sb.append('}').toString();
    }
}
