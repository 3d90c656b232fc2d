/*
 * Places a cash-on-delivery order for s1 through the order API and confirms it starts at detail
 * status 20. It then opens the pay-prepare screen for that order and checks that the success
 * layout and share dialog appear. Before the supplier accepts, the dialog must not contain the
 * received text. After the supplier.accept call, repeated waits must see the polling screen show
 * that text.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import vip.hqq.hqq.ui.activity.order.PayPrepareActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cash-on-delivery order waits at status "20" until its supplier accepts it; the pay screen
 * polls (at once, then every 15 s) and then says the supplier received it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSupplierTest {

    @Before
    public void setUp() {
        // Each test starts from a reset state, with s1 verified and logged in.
        TestEnv.reset();
        TestEnv.state().store("s1").verify_status = "1";
        TestEnv.login("s1");
    }

    @Test
    public void pollingShowsTheSupplierReceivedTheOrder() throws IOException {
        State.Store store = TestEnv.state().store("s1");
        // skuOrderMap maps supplier m2 to its pay method and its sku list. With a single supplier,
        // order_ids holds just the one new order id.
        String orderId = JSON.parseObject(OrderPlaceTest.api("order.place", store, "amount", "56.00", "skuOrderMap",
                "{\"m2\":{\"pay_method\":\"onreceipt\",\"sku_list\":[{\"sku_id\":\"k21\",\"num\":\"1\"}]}}")).getString("order_ids");
        // The order must sit at status 20 before the screen opens, so that a later change can only
        // come from supplier.accept.
        assertEquals("20", TestEnv.state().order(orderId).detail_status);

        Activity host = OrderPlaceTest.host();
        ActivityRouter.openPayPrepare(host, orderId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The controller is kept so that the activity can be destroyed at the end of the test.
        ActivityController<PayPrepareActivity> controller = Robolectric.buildActivity(PayPrepareActivity.class, intent).setup();
        PayPrepareActivity pay = controller.get();
        assertTrue(TestEnv.await(() -> pay.findViewById(R.id.ll_report_success_layout).getVisibility() == View.VISIBLE));
        assertTrue(OrderPlaceTest.screen(pay).contains("下单成功"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_red_packet) != null);
        // Advances one second of scheduled work, so the immediate poll has already answered before
        // the absence of the received text is checked.
        TestEnv.settle(1000);
        String received = pay.getString(R.string.mer_receive_order);
        assertFalse(OrderPlaceTest.latestDialog().contains(received));

        OrderPlaceTest.api("supplier.accept", store, "order_id", orderId);
        boolean shown = false;
        // Several awaits in a row give the next scheduled poll time to run, and the loop stops at
        // the first one that sees the text.
        for (int i = 0; i < 4 && !shown; i++) {
            shown = TestEnv.await(() -> OrderPlaceTest.latestDialog().contains(received));
        }
        assertTrue(shown);
        controller.destroy();
    }
}
