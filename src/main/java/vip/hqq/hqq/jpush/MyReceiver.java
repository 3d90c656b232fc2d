/*
 * Handles JPush broadcasts. On a new registration id it writes the id to the SensorsData profile,
 * stores it and reports device and app details to the server. On a custom message it tracks
 * receipt and posts its own notification, unless the text repeats the last one shown. On an opened
 * JPush notification it follows the href in the notification's extras. The device report is sent
 * only when the JSON snapshot saved after the last successful report no longer matches current
 * values, and showNotification passes its link to NotificationClickReceiver through a stored href.
 */
package vip.hqq.hqq.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.bean.request.AppInfoBean;
import vip.hqq.hqq.bean.response.ApplicationRespBean;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.core.json.JsonParser;
import vip.hqq.hqq.core.log.Logger;
import vip.hqq.hqq.utils.ScreenUtil;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.LinkUtil;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.DeviceUtil;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            if (regId != null) {
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("jgAndroidId", regId);
                    // The profile is set on every registration broadcast, even when the id equals
                    // the stored one.
                    SensorsDataAPI.sharedInstance(context).profileSet(profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String oldRegId = AppPrefs.getRegistrationId(context);
                if (!oldRegId.equals(regId)) {
                    // The id is saved before reportAppInfo runs, so the snapshot's registered_id
                    // no longer matches and the up-to-date check fails, forcing a report; an
                    // unchanged id skips reporting entirely.
                    AppPrefs.setRegistrationId(context, regId);
                    reportAppInfo(context);
                }
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Receipt is tracked before deduplication, so repeated messages are counted even when
            // no notification is shown.
            trackReceivedMessage(context, intent);
            handleReceivedMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //消息通知
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            handleOpenedNotification(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            //富媒体
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }

    /**
     * Records an AppReceivedNotification event with the message text as msg_title and the JPush
     * message id; a JSON error is only printed, so it never stops handling.
     */
    private void trackReceivedMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            JSONObject sensorsBundle = new JSONObject();
            sensorsBundle.put("msg_title", bundle.getString("cn.jpush.android.MESSAGE"));
            sensorsBundle.put("msg_id", bundle.getString("cn.jpush.android.MSG_ID"));
            SensorsDataAPI.sharedInstance(context).track("AppReceivedNotification", sensorsBundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link from the extras JSON. If the extras are missing, are not JSON or have no href
     * key, the exception sends the user to the main screen instead. An href key that is present
     * but empty opens nothing and does not fall back.
     */
    private void handleOpenedNotification(Context context, Bundle bundle) {
        Logger.debug("JPush", " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Logger.debug("JPush", "message : " + bundle.getString("cn.jpush.android.ALERT"));
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String href = jsonObject.getString("href");

            if (!TextUtils.isEmpty(href)) {
                LinkUtil.openLink(context, href, true);
            }
            Logger.debug("JPush", "href :" + href);
        } catch (Exception e) {
            Logger.debug("JPush", "Exception" + e);
            ActivityRouter.startMain(context, "", 0);
        }
        Logger.debug("JPush", "extras : " + extras);
    }

    /**
     * Posts the fields that saveAppInfo stores and isAppInfoUpToDate compares, with the same
     * formatting, so the three must change together. Numbers go as decimal strings, for example a
     * 1080-pixel width as "1080".
     */
    private void reportAppInfo(final Context context) {

        if (isAppInfoUpToDate(context)) return;

        Map<String, String> maps = new HashMap<>();
        maps.put("uuid", DeviceUtil.getUuid(context));
        maps.put("app_name", context.getResources().getString(R.string.app_name));
        maps.put("app_version", DeviceUtil.getVersionName(context));
        maps.put("app_build_id", DeviceUtil.getVersionCode(context) + "");
        maps.put("os_name", DeviceUtil.getOsName());
        maps.put("os_model", DeviceUtil.getOsModel());
        maps.put("os_version", DeviceUtil.getOsVersion());
        maps.put("screen_w", ScreenUtil.getScreenWidth(context) + "");
        maps.put("screen_h", ScreenUtil.getScreenHeight(context) + "");
        maps.put("registered_id", AppPrefs.getRegistrationId(context));

        ApiClient.getInstance().request(context, "app.reported", maps, new ApiCallback<ApplicationRespBean>() {
            @Override
            protected void onSuccess(ApplicationRespBean respBean) {
                // The snapshot is saved only on success, so a failed request leaves the old
                // snapshot and the next report is not skipped. Its values are read at response
                // time, not when the request was built.
                saveAppInfo(context);
                AppPrefs.setDeviceId(context, respBean.device_id);
            }

            @Override
            public void onBefore(Request request, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
            }

            @Override
            public void onAfter(int id) {

            }
        });
    }

    /**
     * Returns true only when a saved snapshot exists and every field equals its current value. A
     * snapshot lacking isEmulator or channel counts as stale, so the report is sent again.
     */
    private boolean isAppInfoUpToDate(Context context) {
        String sFirstRreport = AppPrefs.getFirstReport(context);
        if (StringUtils.isEmpty(sFirstRreport))
            return false;

        AppInfoBean appInfo = JsonParser.fromJson(sFirstRreport, AppInfoBean.class);

        if (appInfo.isEmulator == null || appInfo.channel == null) {
            return false;
        }

        // 每一项都会比较，不短路
        boolean isAppTheSame = true;
        isAppTheSame = isAppTheSame & appInfo.uuid.equals(DeviceUtil.getUuid(context));
        isAppTheSame = isAppTheSame & appInfo.app_name.equals(context.getResources().getString(R.string.app_name));
        isAppTheSame = isAppTheSame & appInfo.app_version.equals(DeviceUtil.getVersionName(context));
        isAppTheSame = isAppTheSame & appInfo.app_build_id.equals(DeviceUtil.getVersionCode(context) + "");
        isAppTheSame = isAppTheSame & appInfo.os_name.equals(DeviceUtil.getOsName());
        isAppTheSame = isAppTheSame & appInfo.os_model.equals(DeviceUtil.getOsModel());
        isAppTheSame = isAppTheSame & appInfo.os_version.equals(DeviceUtil.getOsVersion());
        isAppTheSame = isAppTheSame & appInfo.screen_w.equals(ScreenUtil.getScreenWidth(context) + "");
        isAppTheSame = isAppTheSame & appInfo.screen_h.equals(ScreenUtil.getScreenHeight(context) + "");
        isAppTheSame = isAppTheSame & appInfo.registered_id.equals(AppPrefs.getRegistrationId(context));

        // Encoded as "1" or "0" to match the form written by saveAppInfo.
        String isEmulator = DeviceUtil.isEmulator(context) ? "1" : "0";

        isAppTheSame = isAppTheSame & appInfo.isEmulator.equals(isEmulator);
        isAppTheSame = isAppTheSame & appInfo.channel.equals(NavigationUtils.getChannel(context));

        return isAppTheSame;
    }

    private void saveAppInfo(Context context) {
        AppInfoBean infoBean = new AppInfoBean();
        infoBean.uuid = DeviceUtil.getUuid(context);
        infoBean.app_name = context.getResources().getString(R.string.app_name);
        infoBean.app_version = DeviceUtil.getVersionName(context);
        infoBean.app_build_id = DeviceUtil.getVersionCode(context) + "";
        infoBean.os_name = DeviceUtil.getOsName();
        infoBean.os_model = DeviceUtil.getOsModel();
        infoBean.os_version = DeviceUtil.getOsVersion();
        infoBean.screen_w = ScreenUtil.getScreenWidth(context) + "";
        infoBean.screen_h = ScreenUtil.getScreenHeight(context) + "";
        infoBean.registered_id = AppPrefs.getRegistrationId(context);
        infoBean.isEmulator = DeviceUtil.isEmulator(context) ? "1" : "0";
        infoBean.channel = NavigationUtils.getChannel(context);

        String appInfo = JsonParser.toJson(infoBean);
        AppPrefs.setFirstReport(context, appInfo);
    }


    /**
     * Shows a notification unless the text equals the last shown text in AppPrefs. Example: after
     * "A" is shown, a second "A" is dropped. A second "A" whose extras carry
     * is_order_status_update "1" is shown again. "B" is shown and becomes the stored text.
     */
    private void handleReceivedMessage(Context context, Bundle bundle) {
        try {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String title = bundle.getString("cn.jpush.android.TITLE");
            Logger.debug("JPush", "message:   " + message);
            Logger.debug("JPush", "extras:    " + extra);
            Logger.debug("JPush", "title:   " + title);
            String href = "";
            String isOrderStatusUpdate = "";

            // Extras are parsed before the empty-message check, so invalid extras JSON reaches the
            // catch and drops the message; optString gives "" for absent keys, keeping the later
            // equals call off null.
            if (!StringUtils.isEmpty(extra)) {
                JSONObject jsons = new JSONObject(extra);
                href = jsons.optString("href");
                isOrderStatusUpdate = jsons.optString("is_order_status_update");
            }

            // Empty messages are neither shown nor stored, so they leave the stored text
            // unchanged.
            if (StringUtils.isEmpty(message)) {
                return;
            }

            String pushContent = AppPrefs.getPushContent(context);

            // The first message received has nothing to compare against and is always shown.
            if (StringUtils.isEmpty(pushContent)) {
                AppPrefs.setPushContent(context, message);
                showNotification(context, "", href, message, bundle);
                return;
            }

            //订单状态变更的通知,即使一样也需要显示
            if (isOrderStatusUpdate.equals("1")) {
                AppPrefs.setPushContent(context, message);
                showNotification(context, "", href, message, bundle);
                return;
            }

            if (!pushContent.equals(message)) {
                AppPrefs.setPushContent(context, message);
                showNotification(context, "", href, message, bundle);
            }


        } catch (JSONException e) {
            Logger.debug("JPush", "unknown jpush reciver");
        }
    }

    /**
     * The tap intent targets NotificationClickReceiver but carries no link; the link sits in one
     * href slot in AppPrefs. A later notification with its own href overwrites that slot, and an
     * empty href leaves the earlier one in place.
     */
    private void showNotification(Context context, String title, String href, String content, Bundle bundle) {

        if (!StringUtils.isEmpty(href)) {
            AppPrefs.setHref(context, href);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(content)
                //设置小图标
                .setSmallIcon(R.mipmap.ic_hqq_logo)
                //第一次收到新消息，会在状态栏显示的文字
                .setTicker(content)
                //收到通知的时间
                .setWhen(System.currentTimeMillis())
                //点击消息后，自动清除通知
                .setAutoCancel(true);

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("msg_title", bundle.getString("cn.jpush.android.MESSAGE"));
        intent.putExtra("msg_id", bundle.getString("cn.jpush.android.MSG_ID"));
        // Seconds since the epoch serve as both request code and notification id. Two
        // notifications posted within the same second share an id, so the second replaces the
        // first and FLAG_UPDATE_CURRENT swaps in its extras.
        int id = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
