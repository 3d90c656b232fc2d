// Stand-in for vivo push's PushClient (vivo's push service can't be reached here). It keeps the
// device's state in the shared preferences file "vivo_push": initialized, push on, the registration
// id (made once) and the bound alias. Turning push on before initialize() fails with state 1.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {
    private final SharedPreferences prefs;

    private PushClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() {
        prefs.edit().putBoolean("initialized", true).apply();
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!prefs.getBoolean("initialized", false)) {
            listener.onStateChanged(1);
            return;
        }
        if (prefs.getString("reg_id", null) == null) {
            prefs.edit().putString("reg_id", UUID.randomUUID().toString()).apply();
        }
        prefs.edit().putBoolean("push_on", true).apply();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return prefs.getString("reg_id", null);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (!prefs.getBoolean("push_on", false) || alias == null) {
            listener.onStateChanged(1);
            return;
        }
        prefs.edit().putString("alias", alias).apply();
        listener.onStateChanged(0);
    }
}
