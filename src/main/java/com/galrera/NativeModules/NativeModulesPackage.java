package com.galrera.NativeModules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.jpush.HQQRNJPushModule;

/**
 * The app's native modules for JS, one per name: "JPush" is HQQRNJPushModule (JPushModule is an
 * older module of the same name and can't be registered beside it), "BaiduMTJ" is BaiduMTJModule.
 */
public class NativeModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new HQQRNJPushModule(reactContext));
        modules.add(new BaiduMTJModule(reactContext));
        return modules;
    }
}
