package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.ui.activity.mine.LoginActivity;
import vip.hqq.hqq.ui.activity.order.MineOrderListActivity2;
import vip.hqq.hqq.utils.ActivityRouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiRouteTest {

    @Test
    public void gatedRouteOpensLoginUntilLoggedIn() {
        TestEnv.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityRouter.openMineOrderList(activity, "unpaied");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        TestEnv.login("s1");
        ActivityRouter.openMineOrderList(activity, "unpaied");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineOrderListActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("unpaied", next.getStringExtra("extra_order_type"));
    }
}
