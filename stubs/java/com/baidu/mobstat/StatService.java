// Stand-in for Baidu Mobile Stats' StatService (Baidu's service can't be reached here). Events are
// counted on the device in the shared preferences file "baidu_mtj", by "eventId|label"; the debug
// switch is kept there too.
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;

public class StatService {
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("baidu_mtj", Context.MODE_PRIVATE);
        String key = eventId + "|" + label;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + acc).putBoolean("debug", debugOn).apply();
    }
}
