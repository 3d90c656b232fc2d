/*
 * Opens detail screens for orders at several steps and checks what each one shows. A delivered
 * order shows its header, receipt countdown, supplier, amounts, receiver, payment and three action
 * buttons. An unpaid order shows a payment countdown and a pay button. One waiting on the supplier
 * shows its label, a buy-again button and a short timer, and then a dialog once the supplier
 * accepts through the API. Texts are matched in the '|'-joined string from OrderPlaceTest.screen,
 * so a label and its amount are checked as adjacent views.
 */
package vip.hqq.hqq;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The order detail's header, skus, amounts, supplier, receiver and buttons by the order's step.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersDetailTest {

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
    public void showsTheOrderAsItsStatusMapsIt() throws Exception {
        State.Order delivered = MyOrdersListTest.order("36");
        delivered.status_at = System.currentTimeMillis();
        OrderDetailActivity detail = MyOrdersListTest.openDetail(delivered.id);
        String shown = OrderPlaceTest.screen(detail);
        // status_at was set to now, so the countdown is read within its first minute; amounts
        // appear as label|value because screen joins adjacent TextViews with '|'.
        for (String text : new String[]{detail.getString(R.string.already_delivery), "6天23小时59分后确认收货", "朝阳粮油批发",
                "商品金额|¥48.00", "实付金额|¥48.00", "13800138000", "朝阳区建国路88号", "在线支付（微信）",
                detail.getString(R.string.postpone_receive), detail.getString(R.string.refuse_receive),
                detail.getString(R.string.mine_order_list_is_receipt_button)}) {
            // The message carries the whole screen text, so a failure shows what was on screen.
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // One order line of two units gives one sku row, not two.
        assertTrue(((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rlv_sku_contain)).getAdapter().getItemCount() == 1);

        OrderDetailActivity unpaid = MyOrdersListTest.openDetail(MyOrdersListTest.order("10").id);
        TextView title = unpaid.findViewById(R.id.status_title);
        // The title is a countdown, and the pattern accepts 14 or 15 minutes so it holds whether
        // or not a tick has passed.
        assertTrue(TestEnv.await(() -> title.getText().toString().matches("1[45]:\\d\\d")));
        assertTrue(OrderPlaceTest.screen(unpaid).contains(unpaid.getString(R.string.mine_order_list_is_payable_button)));

        State.Order waiting = MyOrdersListTest.order("20");
        OrderDetailActivity wait = MyOrdersListTest.openDetail(waiting.id);
        assertTrue(OrderPlaceTest.screen(wait).contains(wait.getString(R.string.wait_mer_receive_order)));
        assertEquals(wait.getString(R.string.order_detail_order_receive_btn_again),
                ((TextView) wait.findViewById(R.id.stv_button_go_buy_again)).getText().toString());
        TextView waitTitle = wait.findViewById(R.id.status_title);
        // Matches 00:01 to 00:09 only, so the timer must already have changed from zero and be
        // read within its first ten seconds.
        assertTrue(TestEnv.await(() -> waitTitle.getText().toString().matches("00:0[1-9]")));
        // Accepts as the supplier through the API rather than the screen, so the open detail has
        // to notice the change on its own.
        OrderPlaceTest.api("supplier.accept", TestEnv.state().store("s1"), "order_id", waiting.id);
        String received = wait.getString(R.string.mer_receive_order);
        boolean shownDialog = false;
        // Gives the dialog up to four await periods to appear instead of one.
        for (int i = 0; i < 4 && !shownDialog; i++) {
            shownDialog = TestEnv.await(() -> OrderPlaceTest.latestDialog().contains(received));
        }
        assertTrue(shownDialog);
        // Finished here while its controller is still destroyed by closeDetails in tearDown.
        wait.finish();
    }
}
