/*
 * Writes error lines to the Android log under one shared tag.
 */
package com.galrera.Util;

import android.util.Log;

public class Logs {
    private static final String TAG = "galrera";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
