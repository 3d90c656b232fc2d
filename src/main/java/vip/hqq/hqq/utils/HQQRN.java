package vip.hqq.hqq.utils;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import vip.hqq.hqq.GonaApplication;

/**
 * The app's way to the React Native side: events to JS, and in debug builds the JS dev server on
 * this machine.
 */
public class HQQRN {

    public static void setMetroIp(Activity activity) {
        HQQDebug.checkIsDebug(activity);
        if (HQQDebug.isDebug()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("debug_http_host", "localhost:8081").apply();
        }
    }

    public static void emit(String eventName, WritableMap params) {
        ReactContext reactContext = ((ReactApplication) GonaApplication.getInstance())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
