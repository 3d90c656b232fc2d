/*
 * Checks connectivity before network work and turns an offline state into either an error screen
 * or an error callback. isNetworkConnected is the shared test. handleNoNetwork and notifyNoNetwork
 * return true when they have handled an offline state, so the caller can stop its request.
 */
package vip.hqq.hqq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vip.hqq.hqq.R;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.ui.base.BaseActivity;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        // Only an exception leads to another try; a null active network returns false at once, and
        // three exceptions in a row also give false.
        int i = 0;

        // up to three attempts if the connectivity service throws
        while (i < 3) {
            try {
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                return networkInfo == null ? false : networkInfo.isConnected();
            } catch (Exception e) {
                ++i;
            }
        }

        return false;
    }

    public static boolean handleNoNetwork(Context context) {
        // Returns true only when the device is offline and the context is a BaseActivity, after
        // switching that activity to its net-error view; an offline plain Context returns false,
        // as if online.
        if (!isNetworkConnected(context) && context instanceof BaseActivity) {
            ((BaseActivity) context).showStateView(BaseActivity.STATE_NET_ERROR);

            return true;
        } else {
            return false;
        }
    }

    public static boolean notifyNoNetwork(Context context, ApiCallback apiCallback) {
        if (!isNetworkConnected(context)) {
            // Reports the offline state through onError with null first arguments, -1 for both
            // codes and the localized not-connected message.
            apiCallback.onError(null, null, -1, context.getString(R.string.toast_network_not_connect), -1);
            return true;
        } else {
            return false;
        }
    }
}
