/*
 * Bridges the JPush SDK to React Native JavaScript under the name JPush. The constructor registers
 * a local receiver for notification-click broadcasts, and the receiver re-emits each broadcast's
 * extra data to JS as an onReceiveNativeJPushClick event. The JS methods set or delete the alias
 * and add or delete one tag at a time, and setting the alias also reports the registration id to
 * Sensors analytics. Two methods share state with the JPushManager singleton: one marks JS as
 * loaded, and the other hands back the cached notice.
 */
package com.galrera.NativeModules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galrera.NativeModules.JpushModule.JPushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashSet;
import java.util.Set;

public class JPushModule extends ReactContextBaseJavaModule {

    /**
     * Static so that a newer module instance unregisters the receiver of the one before it.
     */
    private static LocalBroadcastReceiver mLocalBroadcastReceiver;
    /**
     * This is static, so the receiver and every method use the context of the most recently
     * constructed module.
     */
    private static ReactApplicationContext mReactContext;

    public JPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // This is null on the first construction, and later ones unregister the earlier receiver
        // so a click is not emitted to JS twice.
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(mLocalBroadcastReceiver);
        }
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        // Only broadcasts whose action is exactly this string reach the receiver, so the sender
        // must use the same string.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(mLocalBroadcastReceiver, new IntentFilter("jpush-notification-click-event"));
    }

    @Override
    public String getName() {
        return "JPush";
    }

    // Forwards notification-click broadcasts to JS as device events.
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra returns null when the extra is absent, and that null is emitted to JS
            // unchanged.
            String data = intent.getStringExtra("extra-data");
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onReceiveNativeJPushClick", data);
        }
    }

    @ReactMethod
    public void setJPushAlias(String alias) {
        // The registration id is read and stored on the Sensors profile under "jgId" before the
        // alias is set.
        String id = JPushInterface.getRegistrationID(mReactContext);
        SensorsDataAPI.sharedInstance().profilePushId("jgId", id);
        // Sequence number 0 is passed here, and the tag calls pass the same value.
        JPushInterface.setAlias(mReactContext, 0, alias);
    }

    @ReactMethod
    public void addJPushTag(String tag) {
        // The SDK takes a set, so the single tag is wrapped in a one-element set, and the delete
        // method does the same.
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        JPushInterface.addTags(mReactContext, 0, tags);
    }

    @ReactMethod
    public void deleteJPushTag(String tag) {
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        JPushInterface.deleteTags(mReactContext, 0, tags);
    }

    @ReactMethod
    public void deleteJPushAlias() {
        JPushInterface.deleteAlias(mReactContext, 0);
    }

    @ReactMethod
    public void jsDidLoad() {
        // This sets the shared JPushManager flag to true, and nothing in this module ever sets it
        // back to false.
        JPushManager.shared().isJSLoaded = true;
    }

    // Returns the cached notice once and clears it.
    @ReactMethod
    public void getLockedNotice(Promise promise) {
        String notice = JPushManager.shared().cachedNoticeForDeviceLockedReceiveClicked;
        // After the reset, a second call resolves an empty string instead of the same notice
        // again.
        JPushManager.shared().cachedNoticeForDeviceLockedReceiveClicked = "";
        promise.resolve(notice);
    }
}
