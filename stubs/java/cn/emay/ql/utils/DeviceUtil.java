// Stand-in for the emay one-tap login SDK's DeviceUtil: the screen width in pixels.
package cn.emay.ql.utils;

import android.content.Context;

public class DeviceUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
