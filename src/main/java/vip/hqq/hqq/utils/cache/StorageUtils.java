/*
 * Reports whether external storage is mounted and, only then, returns the cache root from
 * StoragePaths; otherwise it returns an empty string.
 */
package vip.hqq.hqq.utils.cache;

import android.content.Context;
import android.os.Environment;

import vip.hqq.hqq.utils.StoragePaths;

public class StorageUtils {


    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getCacheRoot(Context context) {
        if (isExternalStorageMounted()) {
            return StoragePaths.cacheRoot;
        }
        return "";
    }
}
