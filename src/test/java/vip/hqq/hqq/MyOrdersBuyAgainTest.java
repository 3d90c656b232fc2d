/*
 * Checks that buying a finished order again adds its items to store s1's cart on the server and
 * opens the cart screen. The order made by MyOrdersListTest.order holds one line of two units,
 * which is why the cart total is expected to grow by exactly 2.
 */
package vip.hqq.hqq;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a finished order again puts its items in the cart on the stand-in and opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersBuyAgainTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1");
    }

    @After
    public void tearDown() {
        MyOrdersListTest.closeDetails();
    }

    @Test
    public void putsTheItemsInTheCart() {
        State.Order order = MyOrdersListTest.order("50");
        OrderDetailActivity detail = MyOrdersListTest.openDetail(order.id);
        // Read before the tap because the seed cart of s1 is not empty; comparing against this
        // value keeps the check independent of the seed.
        int before = TestEnv.state().cartTotal("s1");
        detail.findViewById(R.id.stv_button_go_buy_again).performClick();
        Intent[] next = new Intent[1];
        // Polled with TestEnv.await rather than read once, and the one-slot array lets the lambda
        // hand the intent it found back to the test.
        assertTrue(TestEnv.await(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null));
        assertEquals("vip.hqq.hqq.ui.activity.shopcart.ShopCartActivity", next[0].getComponent().getClassName());
        assertEquals(before + 2, TestEnv.state().cartTotal("s1"));
    }
}
