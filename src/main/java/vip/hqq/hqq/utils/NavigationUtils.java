package vip.hqq.hqq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.constant.EventType;

/**
 * Navigation helpers: back to the main screen, the phone dialer, the red packet page, and the
 * install channel (the manifest's "CHANNEL" meta-data).
 */
public class NavigationUtils {
    /** The channel when the manifest names none. */
    public static final String DEFAULT_CHANNEL = "hbsj";

    /** Opens the main screen on bean.tab; needRefresh reloads the home page. */
    public static void goHome(Context context, GoHomeBean bean) {
        ActivityRouter.openGonaActivity(context, "", bean.tab);
        if (bean.needRefresh) {
            EventBusUtils.post(new EventObj(EventType.REFRESH_HOME_PAGE, null));
        }
    }

    public static void goToHome(Context context, GoHomeBean bean) {
        goHome(context, bean);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The user's own red packet list. */
    public static void toRedPacketPage(Context context) {
        ActivityRouter.openMineRedPacketList(context);
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && !StringUtils.isEmpty(info.metaData.getString("CHANNEL"))) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the default channel
        }
        return DEFAULT_CHANNEL;
    }
}
