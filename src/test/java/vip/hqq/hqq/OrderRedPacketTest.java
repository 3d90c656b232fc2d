/*
 * Drives a verified, logged-in store from the place-order screen into the red-packet picker. It
 * checks that both usable packets are listed, then picks the named one. The picker's result is
 * handed back to the order screen, which must then show the reduced total and the deduction line.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import vip.hqq.hqq.ui.activity.order.PlaceOrderActivity;
import vip.hqq.hqq.ui.activity.order.RedPacketUseListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a red packet for s1's cart (104.00, all online): r1 (10.00 from 100.00) and r2 (5.00
 * from 50.00) are usable.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRedPacketTest {

    /**
     * Each test starts from a reset state, with s1 marked verified before it is logged in.
     */
    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.state().store("s1").verify_status = "1";
        TestEnv.login("s1");
    }

    @Test
    public void pickedPacketComesOffTheTotal() throws IOException {
        PlaceOrderActivity order = OrderPlaceTest.openPlaceOrder(TestEnv.state().store("s1"));
        order.findViewById(R.id.rl_red_packet_content).performClick();
        // The click starts the picker for a result. The recorded request carries the intent that
        // builds the picker, and receiveResult later matches that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        RedPacketUseListActivity list = Robolectric.buildActivity(RedPacketUseListActivity.class, pick.intent).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_red_packet_contain);
        // The packet list loads asynchronously, so the test waits for the packet name to appear
        // before reading any texts.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.texts(rv).contains("新店开业红包")));
        String shown = OrderPlaceTest.texts(rv);
        assertTrue(shown, shown.contains("¥10.00") && shown.contains("¥5.00"));

        // Every laid-out row whose texts contain the packet name is clicked, and that click is
        // expected to finish the picker with RESULT_OK.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (OrderPlaceTest.texts(row).contains("新店开业红包")) {
                row.performClick();
            }
        }
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The picker's result intent is delivered to the order screen by hand, paired with the
        // original request intent.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The 104.00 cart less the 10.00 packet leaves 94.00 as the total.
        assertEquals("\uffe594.00", ((TextView) order.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("减¥10.00", ((TextView) order.findViewById(R.id.tv_red_packet_right_text)).getText().toString());
    }
}
