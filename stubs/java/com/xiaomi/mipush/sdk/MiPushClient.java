// Stand-in for Xiaomi's MiPushClient (Xiaomi's push service can't be reached here). It keeps the
// registration in the shared preferences file "mipush": the app id and key, a registration id made
// at registration, and the alias.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("app_id", appId).putString("app_key", appKey);
        if (prefs(context).getString("reg_id", null) == null) {
            editor.putString("reg_id", UUID.randomUUID().toString());
        }
        editor.apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
    }
}
