/*
 * Tests push handling from several sides. It covers JPush broadcasts reaching the app's receivers
 * and the React Native host passing notification taps on to JS. It also covers registration ids
 * reaching the analytics SDK, the custom receiver's device report and message notifications, and
 * the own-notification click receiver. Finally it covers vendor push setup by manufacturer, and
 * the native modules that JS calls. Each test resets TestEnv and builds a PushJsSide on the same
 * application, so JS-side calls and emitted events both go through the host's current React
 * context. Assertions read shared preferences, the notification manager, started intents and the
 * state kept by TestEnv.
 */
package vip.hqq.hqq;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.WritableNativeMap;
import com.galrera.MainActivity;
import com.galrera.NativeModules.JPushModule;
import com.galrera.NativeModules.JpushModule.JPushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.hqq.hqq.jpush.HQQRNJPushModule;
import vip.hqq.hqq.jpush.MyReceiver;
import vip.hqq.hqq.jpush.NotificationClickReceiver;
import vip.hqq.hqq.ui.activity.WebViewActivity;
import vip.hqq.hqq.utils.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Context app;
    private PushJsSide js;

    @Before
    public void setUp() {
        TestEnv.reset();
        app = TestEnv.app();
        js = new PushJsSide((ReactApplication) app);
    }

    /**
     * Builds a JPush-shaped broadcast: the given action, the app package as category, delivery
     * limited to this package, and one string extra.
     */
    private Intent jpush(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.addCategory("vip.hqq.hqq");
        intent.setPackage(app.getPackageName());
        intent.putExtra(key, value);
        return intent;
    }

    private Intent tap(String extra) {
        // The opened-notification action, with the payload JSON in the SDK's EXTRA key.
        return jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void tappingANotificationOpensTheHostWhichTellsJs() {
        // The payload keys map onto the event fields: url becomes jumpUrl and _j_type becomes
        // templeType, as the asserts below check.
        app.sendBroadcast(tap("{\"wherePage\":\"orderDetail\",\"orderId\":\"o7\",\"skuId\":\"k1\",\"accountId\":\"a1\",\"url\":\"http://cdn.example/x\",\"_j_type\":\"2\"}"));
        TestEnv.idle();
        // The tap starts MainActivity, and that intent is read from the application's shadow.
        Intent started = shadowOf(TestEnv.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, started).setup();

        // Exactly one click event must have been emitted to JS after the first tap.
        List<Object> events = js.received("onReceiveNativeJPushClick");
        assertEquals(1, events.size());
        WritableNativeMap map = (WritableNativeMap) events.get(0);
        assertEquals("orderDetail", map.getString("wherePage"));
        assertEquals("o7", map.getString("orderId"));
        assertEquals("k1", map.getString("skuId"));
        assertEquals("a1", map.getString("accountId"));
        assertEquals("http://cdn.example/x", map.getString("jumpUrl"));
        assertEquals("2", map.getString("templeType"));

        // Already open: the next tap reaches it through onNewIntent; a payload without wherePage emits nothing.
        app.sendBroadcast(tap("{\"orderId\":\"o8\"}"));
        TestEnv.idle();
        // Each tap's started intent is handed to the live host through newIntent. The payload
        // without wherePage adds no event, so the count is 2 after both taps.
        host.newIntent(shadowOf(TestEnv.app()).getNextStartedActivity());
        app.sendBroadcast(tap("{\"wherePage\":\"home\"}"));
        TestEnv.idle();
        host.newIntent(shadowOf(TestEnv.app()).getNextStartedActivity());
        events = js.received("onReceiveNativeJPushClick");
        assertEquals(2, events.size());
        assertEquals("home", ((WritableNativeMap) events.get(1)).getString("wherePage"));
    }

    @Test
    public void registrationHandsTheIdToSensorsPushId() {
        // Only the registration broadcast is sent. The stored distinctId_jgId must end with the
        // new id.
        app.sendBroadcast(jpush("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-77"));
        // The SDK keeps the context it was first started with.
        SharedPreferences sensors = SensorsDataAPI.sharedInstance().getContext().getSharedPreferences("sensorsdata", Context.MODE_PRIVATE);
        assertTrue(TestEnv.await(() -> sensors.getString("distinctId_jgId", "").endsWith("reg-77")));
    }

    @Test
    public void myReceiverReportsTheAppOnceAndShowsCustomMessages() {
        // Called directly on a new receiver. The device report is asynchronous, hence the await.
        Intent registration = new Intent("cn.jpush.android.intent.REGISTRATION");
        registration.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1");
        new MyReceiver().onReceive(app, registration);
        assertTrue(TestEnv.await(() -> reported("reg-1") != null));
        JSONObject device = reported("reg-1");
        assertEquals("1.0", device.getString("app_version"));
        assertEquals("1", device.getString("app_build_id"));
        assertTrue(TestEnv.await(() -> AppPrefs.getDeviceId(app) != null && !AppPrefs.getDeviceId(app).isEmpty()));

        // The saved snapshot holds every compared field, so the same facts are not reported again.
        AppPrefs.setRegistrationId(app, "");
        new MyReceiver().onReceive(app, registration);
        TestEnv.settle(300);
        assertEquals(1, device(device.getString("uuid")).getIntValue("reports"));

        // A custom message with an href shows one notification. Sending the same text a second
        // time must show none.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        message.putExtra("cn.jpush.android.MESSAGE", "您的订单已发货");
        message.putExtra("cn.jpush.android.EXTRA", "{\"href\":\"http://cdn.example/o/1\"}");
        new MyReceiver().onReceive(app, message);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        nm.cancelAll();
        new MyReceiver().onReceive(app, message);
        assertEquals("the same text again shows nothing", 0, shadowOf(nm).getAllNotifications().size());
        // The same text with the order-status flag set is shown anyway.
        message.putExtra("cn.jpush.android.EXTRA", "{\"is_order_status_update\":\"1\"}");
        new MyReceiver().onReceive(app, message);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    private JSONObject devices() {
        return TestEnv.state().data("push").getJSONObject("devices");
    }

    /** The device the stand-in keeps with this registration id, if any. */
    private JSONObject reported(String registrationId) {
        JSONObject devices = devices();
        // Scans every stored device by its registered_id. With no devices map, it iterates an
        // empty set and returns null.
        for (String uuid : devices == null ? Collections.<String>emptySet() : devices.keySet()) {
            if (registrationId.equals(devices.getJSONObject(uuid).getString("registered_id"))) {
                return devices.getJSONObject(uuid);
            }
        }
        return null;
    }

    private JSONObject device(String uuid) {
        return devices().getJSONObject(uuid);
    }

    @Test
    public void tappingAnOwnNotificationOpensItsLinkOrTheMainScreen() {
        // An empty saved href sends the tap to GonaActivity. A saved href opens the WebView screen
        // and is cleared afterwards.
        AppPrefs.setHref(app, "");
        new NotificationClickReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(TestEnv.app()).getNextStartedActivity();
        assertEquals(GonaActivity.class.getName(), started.getComponent().getClassName());

        AppPrefs.setHref(app, "http://cdn.example/o/1");
        new NotificationClickReceiver().onReceive(app, new Intent());
        started = shadowOf(TestEnv.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", AppPrefs.getHref(app));
    }

    @Test
    public void hostRegistersVendorPushByPhoneType() {
        // Each manufacturer value selects a vendor push path when MainActivity is set up. HWtoken
        // is reset first, so the wait can only pass on a fresh token.
        ShadowBuild.setManufacturer("HUAWEI");
        GonaApplication.HWtoken = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestEnv.await(() -> GonaApplication.HWtoken != null));

        ShadowBuild.setManufacturer("Xiaomi");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        // The second path stores an app id, a registration id and an alias equal to that
        // registration id. It also resets the jpush badge to 0.
        SharedPreferences mi = app.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        assertEquals("YOUR_MI_APP_ID", mi.getString("app_id", null));
        assertEquals(mi.getString("reg_id", null), mi.getString("alias", null));
        assertEquals(0, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getInt("badge", -1));

        ShadowBuild.setManufacturer("vivo");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The third path turns push on and also uses the registration id as the alias.
        SharedPreferences vivo = app.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
        assertTrue(vivo.getBoolean("push_on", false));
        assertEquals(vivo.getString("reg_id", null), vivo.getString("alias", null));

        // In front again once JS has loaded: JS is told over "jpush-im-event".
        JPushManager.shared().isJSLoaded = true;
        List<Intent> sent = new java.util.ArrayList<>();
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new android.content.IntentFilter("jpush-im-event"));
        host.pause().resume();
        TestEnv.idle();
        assertEquals(1, sent.size());

        // The ali handler turns message 1 with a resultStatus map into a text passed to the
        // callback. The two statuses give the two texts asserted.
        String[] said = new String[1];
        host.get().setAliCallback(result -> said[0] = result);
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        host.get().aliHanlder.handleMessage(Message.obtain(null, 1, paid));
        assertEquals("支付成功", said[0]);
        host.get().aliHanlder.handleMessage(Message.obtain(null, 1, Collections.singletonMap("resultStatus", "6001")));
        assertEquals("支付失败", said[0]);
    }

    @Test
    public void nativeModulesReachTheirStandIns() throws Exception {
        // A host must exist before the JS calls. didLoad then sets the loaded flag, the alias and
        // the tags, and records one analytics event.
        Robolectric.buildActivity(MainActivity.class).setup();
        js.didLoad("store-s1", "zone-110105", "verified");
        assertTrue(JPushManager.shared().isJSLoaded);
        SharedPreferences jpush = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        assertEquals("store-s1", jpush.getString("alias", null));
        assertTrue(jpush.getStringSet("tags", null).contains("zone-110105"));
        assertEquals(1, app.getSharedPreferences("baidu_mtj", Context.MODE_PRIVATE).getInt("js_loaded|store-s1", 0));

        ShadowLog.clear();
        // deleteTags with no tags list only logs a message and keeps the stored tags.
        Map<String, Object> noTags = new HashMap<>();
        noTags.put("sequence", 3);
        new HQQRNJPushModule(new com.facebook.react.bridge.ReactApplicationContext(app)).deleteTags(new WritableNativeMap(noTags));
        assertTrue(jpush.getStringSet("tags", null).contains("verified"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= "there are no tags".equals(item.msg);
        }
        assertTrue(logged);

        // A notice cached while the device was locked is handed to JS once through the callback
        // and then cleared to empty.
        JPushManager.shared().cachedNoticeForDeviceLockedReceiveClicked = "{\"wherePage\":\"home\"}";
        Object[] resolved = new Object[1];
        new JPushModule(new com.facebook.react.bridge.ReactApplicationContext(app)).getLockedNotice(value -> resolved[0] = value);
        assertEquals("{\"wherePage\":\"home\"}", resolved[0]);
        assertEquals("", JPushManager.shared().cachedNoticeForDeviceLockedReceiveClicked);
    }
}
