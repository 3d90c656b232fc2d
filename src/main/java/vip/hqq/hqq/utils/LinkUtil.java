package vip.hqq.hqq.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens the links that banners and notifications carry.
 */
public class LinkUtil {

    /**
     * A web link (http/https) opens in WebViewActivity. fromNotification: opened from a
     * notification, where a link that isn't a web link opens the main screen; otherwise such a
     * link (or an empty one) opens nothing.
     */
    public static void openLink(Context context, String href, boolean fromNotification) {
        String link = href == null ? "" : href.trim();
        if (link.startsWith("http://") || link.startsWith("https://")) {
            ActivityRouter.openWebView(context, link, "");
        } else if (fromNotification) {
            ActivityRouter.startMain(context, "", 0);
        }
    }
}
