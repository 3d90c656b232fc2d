/*
 * Checks that ActivityRouter.openShopCart is gated on login: with no one logged in it starts the
 * login screen, and once store s1 is logged in it starts the cart screen carrying its extra.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.ui.activity.mine.LoginActivity;
import vip.hqq.hqq.ui.activity.shopcart.ShopCartActivity;
import vip.hqq.hqq.utils.ActivityRouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiRouteTest {

    @Test
    public void gatedRouteOpensLoginUntilLoggedIn() {
        TestEnv.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // TestEnv.server alone leaves no user logged in, so the router starts LoginActivity
        // instead of the cart.
        ActivityRouter.openShopCart(activity, "own");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        TestEnv.login("s1");
        ActivityRouter.openShopCart(activity, "own");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), next.getComponent().getClassName());
        // The cart is built from the very intent the router fired, so the argument "own" reaches
        // the screen, which shows it in tv_plain_extras under the clear_deleted_goods_id key.
        ShopCartActivity screen = Robolectric.buildActivity(ShopCartActivity.class, next).setup().get();
        assertEquals("购物车", screen.getToolbar().getTitle().toString());
        assertEquals("clear_deleted_goods_id: own", ((TextView) screen.findViewById(R.id.tv_plain_extras)).getText().toString());
    }
}
