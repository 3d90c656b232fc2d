// Stand-in for the WeChat SDK's log helper under its obfuscated name a.a(tag, message), which the
// served SDK doesn't have: it writes the line to the Android log.
package com.tencent.mm.opensdk.utils;

import android.util.Log;

public class a {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
