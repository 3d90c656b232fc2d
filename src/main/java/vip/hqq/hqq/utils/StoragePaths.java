package vip.hqq.hqq.utils;

import java.io.File;

import vip.hqq.hqq.GonaApplication;

/**
 * Where the app keeps its files on external storage.
 */
public class StoragePaths {
    /**
     * The app's external cache folder ("" when there is none).
     */
    public static String cacheRoot = externalCacheRoot();

    private static String externalCacheRoot() {
        File dir = GonaApplication.getInstance() == null ? null : GonaApplication.getInstance().getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
