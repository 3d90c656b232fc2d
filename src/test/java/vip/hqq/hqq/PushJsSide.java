package vip.hqq.hqq;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example of the JS side's part, run against the React Native host stand-in: once loaded, JS
 * tells the JPush module so, sets the alias and tags it wants, and reads the events that native
 * code emitted to it.
 */
public final class PushJsSide {
    private final ReactContext context;

    public PushJsSide(ReactApplication app) {
        context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** What JS does when it has loaded, as NativeModules.JPush calls. */
    public void didLoad(String alias, String... tags) throws Exception {
        context.callNativeMethod("JPush", "jsDidLoad");
        Map<String, Object> aliasArgs = new HashMap<>();
        aliasArgs.put("sequence", 1);
        aliasArgs.put("alias", alias);
        context.callNativeMethod("JPush", "setAlias", new WritableNativeMap(aliasArgs));
        Map<String, Object> tagArgs = new HashMap<>();
        tagArgs.put("sequence", 2);
        tagArgs.put("tags", Arrays.asList(tags));
        context.callNativeMethod("JPush", "addTags", new WritableNativeMap(tagArgs));
        context.callNativeMethod("BaiduMTJ", "onEvent", "js_loaded", alias);
    }

    /** The payloads of the events of this name that JS has received, in order. */
    public List<Object> received(String eventName) {
        List<Object> payloads = new ArrayList<>();
        for (Object[] event : context.getEmittedEvents()) {
            if (eventName.equals(event[0])) {
                payloads.add(event[1]);
            }
        }
        return payloads;
    }
}
