/*
 * React Native module exposed to JavaScript as JPush, forwarding alias and tag requests to
 * JPushInterface with the application context and setting a JS-loaded flag on JPushManager. Each
 * request takes a map whose sequence number is passed straight through to JPush.
 */
package vip.hqq.hqq.jpush;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galrera.NativeModules.JpushModule.JPushManager;

import java.util.HashSet;
import java.util.Set;

public class HQQRNJPushModule extends ReactContextBaseJavaModule {

    public HQQRNJPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JPush";
    }

    @ReactMethod
    public void jsDidLoad() {
        // Called from JavaScript once it has loaded; this module only ever sets the flag to true.
        JPushManager.shared().isJSLoaded = true;
    }

    @ReactMethod
    public void setAlias(ReadableMap map) {
        int sequence = map.getInt("sequence");
        String alias = map.getString("alias");
        JPushInterface.setAlias(getReactApplicationContext(), sequence, alias);
    }

    @ReactMethod
    public void deleteAlias(ReadableMap map) {
        int sequence = map.getInt("sequence");
        JPushInterface.deleteAlias(getReactApplicationContext(), sequence);
    }

    @ReactMethod
    public void addTags(ReadableMap map) {
        // A map without a tags key only logs a warning and calls nothing.
        if (map.hasKey("tags")) {
            ReadableArray tagArr = map.getArray("tags");
            int sequence = map.getInt("sequence");
            // Collecting into a HashSet drops duplicates, so tags [a, a, b] are sent as two tags.
            Set<String> tags = new HashSet<>();
            for (int i = 0; i < tagArr.size(); i++) {
                tags.add(tagArr.getString(i));
            }
            JPushInterface.addTags(getReactApplicationContext(), sequence, tags);
        } else {
            JLogger.w("there are no tags");
        }
    }

    @ReactMethod
    public void deleteTags(ReadableMap map) {
        if (map.hasKey("tags")) {
            ReadableArray tagArr = map.getArray("tags");
            int sequence = map.getInt("sequence");
            // Same conversion as addTags, so duplicate names are removed before deletion.
            Set<String> tags = new HashSet<>();
            for (int i = 0; i < tagArr.size(); i++) {
                tags.add(tagArr.getString(i));
            }
            JPushInterface.deleteTags(getReactApplicationContext(), sequence, tags);
        } else {
            JLogger.w("there are no tags");
        }
    }
}
