/*
 * A single static instance forwards the page named by a launcher shortcut to JS as an
 * onReceiveNativeShortcut event.
 */
package vip.hqq.hqq.shortcuthqq;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import vip.hqq.hqq.utils.HQQRN;

/**
 * Hands a launcher shortcut's page (the intent's "HQQ_SHORTCUT_KEY") to JS; other intents are left
 * alone.
 */
public class HQQShortcutManager {
    private static final String HQQ_SHORTCUT_KEY = "HQQ_SHORTCUT_KEY";
    private static final HQQShortcutManager MANAGER = new HQQShortcutManager();

    public static HQQShortcutManager getManager() {
        return MANAGER;
    }

    public void handleIntent(Activity activity, Intent intent) {
        // Intents without the extra, ordinary launches included, are ignored, so this can be
        // called for every incoming intent.
        if (intent == null || !intent.hasExtra(HQQ_SHORTCUT_KEY)) {
            return;
        }
        WritableMap map = new WritableNativeMap();
        // Sent under "wherePage"; a non-string extra reads as null.
        map.putString("wherePage", intent.getStringExtra(HQQ_SHORTCUT_KEY));
        HQQRN.emit("onReceiveNativeShortcut", map);
    }
}
