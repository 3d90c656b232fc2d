// Stand-in for React Native's ReactContext. It holds the native modules by name and stands in for
// the JS side: what the app emits through RCTDeviceEventEmitter is recorded in order, and
// callNativeMethod calls a module's @ReactMethod as the bridge does for JS.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<Object[]> mEmittedEvents = Collections.synchronizedList(new ArrayList<Object[]>());

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        if (mNativeModules.containsKey(module.getName())) {
            throw new IllegalStateException("Native module " + module.getName() + " tried to override "
                    + mNativeModules.get(module.getName()).getClass().getName());
        }
        mNativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) ->
                mEmittedEvents.add(new Object[]{eventName, data});
    }

    /** The events emitted to JS so far, each {name, data}. */
    public List<Object[]> getEmittedEvents() {
        return new ArrayList<>(mEmittedEvents);
    }

    /** Calls the @ReactMethod of the named module with the given arguments, as JS would. */
    public void callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = mNativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                method.invoke(module, args);
                return;
            }
        }
        throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    }
}
