/*
 * Handles a tapped JPush notification in two steps: handleAction relaunches MainActivity carrying
 * the push's JSON extra, and handleIntent later reads that extra back from the launch intent and
 * forwards selected fields to the JavaScript side through HQQRN.emit. The intent key constant is
 * the shared link between the two steps. The two test methods post sample notifications, one
 * through JPush's local notification API and one whose tap broadcasts a NOTIFICATION_OPENED intent
 * to HQQJPushActionReceiver, so the whole path can be run by hand.
 */
package vip.hqq.hqq.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.galrera.MainActivity;

import org.json.JSONObject;
import org.json.JSONTokener;

import vip.hqq.hqq.R;
import vip.hqq.hqq.utils.HQQDebug;
import vip.hqq.hqq.utils.HQQLog;
import vip.hqq.hqq.utils.HQQRN;

/**
 * JPush打开HQQJPushActionOpenHandler
 */
public class HQQJPushActionOpenHandler implements HQQJPushActionHandler {

    private final static String HQQ_JPUSH_OPEN_MAIN_INTENT_KEY = "HQQ_JPUSH_OPEN_MAIN_INTENT_KEY";

    /**
     * Counter for test notifications; it sets the notification id and text and grows by one per
     * testOrderIdPage call.
     */
    int testIndex = 0;

    @Override
    public void handleAction(Context context, Bundle bundle) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        //启动一个带有数据的MainActivity
        Intent launch = new Intent(context, MainActivity.class);
        launch.putExtra(HQQ_JPUSH_OPEN_MAIN_INTENT_KEY, extra);
        // 如果不是 Activity 的 Context，记得添加 Intent.FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity without this flag makes
            // the platform throw, since there is no existing task to place it in.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launch);
    }

    public void handleIntent(Intent intent) {
        HQQLog.i("sendjs", "handleIntent");
        // Intents that did not come through handleAction lack this key and are ignored.
        if (intent.hasExtra(HQQ_JPUSH_OPEN_MAIN_INTENT_KEY)) {
            try {
                // A payload that parses to something other than a JSON object fails the cast and
                // lands in the catch below.
                JSONObject extObj = (JSONObject)new JSONTokener(intent.getStringExtra(HQQ_JPUSH_OPEN_MAIN_INTENT_KEY)).nextValue();
                if (!extObj.has("wherePage")) {
                    // Pushes without a wherePage target are dropped without emitting anything.
                    return;
                }
                WritableMap extBundle = new WritableNativeMap();
                // optString yields an empty string for absent keys, so every field is present in
                // the emitted map; url is emitted as jumpUrl and _j_type as templeType.
                extBundle.putString("wherePage", extObj.optString("wherePage"));
                extBundle.putString("orderId", extObj.optString("orderId"));
                extBundle.putString("skuId", extObj.optString("skuId"));
                extBundle.putString("accountId", extObj.optString("accountId"));
                extBundle.putString("jumpUrl", extObj.optString("url"));
                extBundle.putString("templeType", extObj.optString("_j_type"));

                HQQRN.emit("onReceiveNativeJPushClick", extBundle);
            } catch (Exception e) {
                HQQDebug.throwE(e);
            }
        }
    }

    public void testOrderIdPage(Context context, String page) {
        JPushLocalNotification notify = new JPushLocalNotification();
        notify.setNotificationId(testIndex);
        notify.setBuilderId(1);
        notify.setTitle("测试推送的标题" + testIndex);
        // testIndex is read for the title, then incremented inside the content expression:
        // starting from 0, the id, title and content all use 0 and the counter ends at 1.
        notify.setContent("测试推送的内容" + (testIndex++) + "跳转" + page);
        JSONObject jExtra = new JSONObject();
        try {
            // A null page falls back to orderDetail.
            jExtra.put("wherePage", page == null ? "orderDetail" : page);
            jExtra.put("orderId", "1344138652501938177");
        } catch (Exception ex) {
            HQQDebug.throwE(ex);
        }

        notify.setExtras(jExtra.toString());
        JPushInterface.addLocalNotification(context.getApplicationContext(), notify);

    }

    public void testOrderIdPage2(Context context) {
        // Tapping the notification broadcasts this explicit intent to HQQJPushActionReceiver,
        // which routes it through HQQJPushActionManager to handleAction just as a real opened push
        // would.
        Intent intent = new Intent(context, HQQJPushActionReceiver.class);
        intent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory("vip.hqq.hqq"); // 设置 Category 为包名
        Bundle bundle = new Bundle();
        JSONObject jExtra = new JSONObject();
        try {
            jExtra.put("wherePage", "OrderDetail");
            jExtra.put("orderId", "1344138652501938177");
        } catch (Exception ex) {
            HQQDebug.throwE(ex);
        }

        bundle.putString("cn.jpush.android.EXTRA", jExtra.toString()); // JSON 数据封装到 Action Intent 里面
        intent.putExtras(bundle);

        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
        // replace its extras.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, "1")
                .setContentTitle("测试通知")
                .setContentInfo("测试通知的内容")
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(pIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later a notification posted to channel "1" is only shown once that
        // channel exists, so the channel is created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1", "test",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 1 means each call replaces the previous test notification.
        notificationManager.notify(1, notification);

    }

}
