// Stand-in for Walle's channel reader (not served here). Walle reads the channel written into the
// APK's signing block; an app run from its classes has no such block, so the default is given.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
