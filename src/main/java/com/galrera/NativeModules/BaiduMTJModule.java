/*
 * Exposes Baidu StatService analytics to React Native JavaScript under the module name BaiduMTJ.
 * One method switches the SDK's debug mode, and the other logs an event's id and label and then
 * records that event.
 */
package com.galrera.NativeModules;

import com.baidu.mobstat.StatService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.galrera.Util.Logs;

public class BaiduMTJModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    ReactContextBaseJavaModule getCurrentActivity;

    public BaiduMTJModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    @Override
    public String getName() {
        return "BaiduMTJ";
    }

    @ReactMethod
    public void setDebugOn(Boolean enabled){
        StatService.setDebugOn(enabled);
    }

    @ReactMethod
    public void onEvent(String eventId,String label){
        Logs.e("eventId:::=>" + eventId);
        Logs.e("label:::=>" + label);
        // The application context kept by the constructor is passed along with a fixed count of 1,
        // so each JS call records exactly one occurrence of the event.
        StatService.onEvent(reactContext,eventId,label,1);
    }
}
