/*
 * Moves a new order from step 20 through supplier accept and deliver with API calls made under
 * store s1's token. It then opens the trace screen from the detail header and checks that the
 * three trace entries are listed newest first. The relative indexOf positions in the joined screen
 * text stand for the order of the rows.
 */
package vip.hqq.hqq;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.ui.activity.OrderTraceListActivity;
import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order's trace, opened from its detail's header, lists the stand-in's steps newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTraceTest {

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
    public void listsTheTrace() throws Exception {
        State.Order order = MyOrdersListTest.order("20");
        OrderPlaceTest.api("supplier.accept", TestEnv.state().store("s1"), "order_id", order.id);
        OrderPlaceTest.api("supplier.deliver", TestEnv.state().store("s1"), "order_id", order.id);
        OrderDetailActivity detail = MyOrdersListTest.openDetail(order.id);
        detail.findViewById(R.id.detail_click_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        OrderTraceListActivity trace = Robolectric.buildActivity(OrderTraceListActivity.class, intent).setup().get();
        // Waiting for the newest entry shows the trace list has loaded before its order is read.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(trace).contains("商家拣货中")));
        String shown = OrderPlaceTest.screen(trace);
        // Each later step must appear earlier in the text; the screen text is passed as the
        // message so a failure shows it.
        assertTrue(shown, shown.indexOf("商家拣货中") < shown.indexOf("商家已接单") && shown.indexOf("商家已接单") < shown.indexOf("订单已提交"));
    }
}
