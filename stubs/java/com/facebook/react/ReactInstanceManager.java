// Stand-in for React Native's ReactInstanceManager. No JS engine runs here: it creates the
// ReactApplicationContext and every native module of the packages, refusing two modules of one
// name as React Native does, so that a JS side can call them by name.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                mContext.addNativeModule(module);
            }
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mContext;
    }
}
