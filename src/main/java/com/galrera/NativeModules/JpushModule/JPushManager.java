package com.galrera.NativeModules.JpushModule;

/**
 * What the native side knows of the JS side's JPush state: whether JS has loaded, and a notice
 * tapped while the device was locked that JS hasn't read yet.
 */
public class JPushManager {
    private static final JPushManager INSTANCE = new JPushManager();

    public boolean isJSLoaded;
    public String cachedNoticeForDeviceLockedReceiveClicked = "";

    public static JPushManager shared() {
        return INSTANCE;
    }
}
