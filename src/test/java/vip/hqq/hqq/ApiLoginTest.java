/*
 * Drives the WeChat login path under Robolectric. The main screen is started first, then the login
 * screen's WeChat button is clicked, the WeChat entry activity is created from the intent that
 * click fires, and the test waits until the login screen finishes. It then checks that the device
 * token and verify status saved in AppPrefs match store s2 in TestEnv's state.
 */
package vip.hqq.hqq;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vip.hqq.hqq.ui.activity.mine.LoginActivity;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.wxapi.WXEntryActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiLoginTest {

    @Test
    public void weChatLoginFromTheLoginScreenSavesTheStoreThenCloses() {
        TestEnv.reset();
        TestEnv.logout();
        // The main screen is created before the login so it is alive to handle it, and it is
        // destroyed in the finally block so it cannot react to events in later tests.
        ActivityController<GonaActivity> main = Robolectric.buildActivity(GonaActivity.class).setup();
        String account = WXAPIFactory.ACCOUNT;
        // ACCOUNT is a static field, so its previous value is kept here and put back in finally;
        // otherwise every later test would run with this account.
        WXAPIFactory.ACCOUNT = "wx_lifang";
        try {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            screen.findViewById(R.id.tv_wx_login).performClick();
            Intent toWx = shadowOf(screen).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), toWx.getComponent().getClassName());
            // Only the create step is driven on the entry activity; the rest of the login is
            // awaited below.
            Robolectric.buildActivity(WXEntryActivity.class, toWx).create();

            // The main screen logs the unverified store s2 in; LOGIN_SUCCESS closes the login screen.
            assertTrue(TestEnv.await(screen::isFinishing));
            State.Store s2 = TestEnv.state().store("s2");
            assertEquals(s2.token, AppPrefs.getAppDeviceToken());
            assertEquals("-1", AppPrefs.getVerifyStatus(screen));
        } finally {
            WXAPIFactory.ACCOUNT = account;
            main.pause().stop().destroy();
        }
    }
}
