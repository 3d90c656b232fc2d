/*
 * Handles taps on notifications posted by MyReceiver.showNotification. It tracks a
 * clickPushNotification event with the message text and id from the intent, then clears the three
 * push-source flags. Finally it opens the href stored by showNotification or, if none is stored,
 * the main screen.
 */
package vip.hqq.hqq.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import vip.hqq.hqq.utils.LinkUtil;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String msgTitle = intent.getStringExtra("msg_title");
        String msgId = intent.getStringExtra("msg_id");
        try {
            JSONObject sensorsBundle = new JSONObject();
            sensorsBundle.put("msg_title", msgTitle);
            sensorsBundle.put("msg_id", msgId);
            // Tracking errors are only printed, so navigation still happens.
            SensorsDataAPI.sharedInstance(context).track("clickPushNotification", sensorsBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppPrefs.setIsMpush(context, false);
        AppPrefs.setIsUpush(context, false);
        AppPrefs.setIsJpush(context, false);
        String href = AppPrefs.getHref(context);
        if (!StringUtils.isEmpty(href)) {
            LinkUtil.openLink(context, href, true);
            // Clearing after use means a later tap with no newly stored href opens the main
            // screen.
            AppPrefs.setHref(context, "");
        } else {
            ActivityRouter.startMain(context, "", 0);
            AppPrefs.setHref(context, "");
        }
    }
}
