/*
 * Drives four order actions through the detail screen and checks both the refreshed screen and the
 * order kept in TestEnv's state. Each step follows the same path. It creates an order at a chosen
 * detail_status with MyOrdersListTest.order, opens its detail, taps a button and confirms it in
 * the dialog through tapAndConfirm. It then waits for the expected screen text and reads the new
 * status back from the state. setUp resets the environment and logs in as s1 before each test, and
 * tearDown destroys every detail screen the test opened.
 */
package vip.hqq.hqq;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Postponing and confirming receipt, revoking a cancel request and agreeing to the supplier's cancel: each changes
 * the order on the stand-in and the page shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActionsTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1");
    }

    @After
    public void tearDown() {
        MyOrdersListTest.closeDetails();
    }

    /** Taps the button and then the dialog's view that shows text. */
    private static void tapAndConfirm(OrderDetailActivity detail, int button, String text) {
        detail.findViewById(button).performClick();
        // Waits until the showing dialog contains text, so the dialog searched below is the one
        // this click opened; without the wait getLatestDialog could still return an earlier dialog
        // or none.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.latestDialog().contains(text)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm label can sit on any of these three ids depending on which dialog opened. An
        // id the dialog lacks gives null and is skipped, and the first view whose text equals text
        // exactly is clicked.
        for (int id : new int[]{R.id.agree_tv, R.id.stv_yes, R.id.stv_no}) {
            android.widget.TextView view = dialog.findViewById(id);
            if (view != null && text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        // Reached only when none of the three views shows text, so the test fails instead of
        // tapping nothing.
        throw new AssertionError("no " + text);
    }

    @Test
    public void eachActionChangesTheOrder() {
        State.Order delivered = MyOrdersListTest.order("36");
        // Pins the countdown's start to now, so the time left shown after postponing is
        // predictable.
        delivered.status_at = System.currentTimeMillis();
        OrderDetailActivity detail = MyOrdersListTest.openDetail(delivered.id);
        tapAndConfirm(detail, R.id.stv_button_statue_value, detail.getString(R.string.confirm));
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(detail).contains("9天23小时")));
        // Checks the server state as well as the screen, so the postpone must have reached the
        // server.
        assertTrue(TestEnv.state().order(delivered.id).postponed);

        tapAndConfirm(detail, R.id.stv_button_go_buy_again, detail.getString(R.string.order_detail_order_receive_btn_right));
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(detail).contains(detail.getString(R.string.wait_comment))));
        assertEquals("40", TestEnv.state().order(delivered.id).detail_status);

        State.Order asked = MyOrdersListTest.order("92");
        // The assertion below expects the order back at 22, the same value as prev_status, once
        // the cancel request is revoked.
        asked.prev_status = "22";
        asked.cancel_text = "我不想买了";
        OrderDetailActivity revoke = MyOrdersListTest.openDetail(asked.id);
        assertTrue(OrderPlaceTest.screen(revoke).contains("原因：我不想买了"));
        tapAndConfirm(revoke, R.id.stv_button_go_statue, revoke.getString(R.string.confirm));
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(revoke).contains(revoke.getString(R.string.mer_receive_order))));
        assertEquals("22", TestEnv.state().order(asked.id).detail_status);

        // An order at step 82 carrying a cancel_text; agreeing to it is expected to move it to
        // 820.
        State.Order supplierAsks = MyOrdersListTest.order("82");
        supplierAsks.cancel_text = "商品缺货";
        OrderDetailActivity agree = MyOrdersListTest.openDetail(supplierAsks.id);
        assertTrue(OrderPlaceTest.screen(agree).contains("原因：商品缺货"));
        tapAndConfirm(agree, R.id.stv_button_go_statue, agree.getString(R.string.agree));
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(agree).contains(agree.getString(R.string.order_canceled))));
        assertEquals("820", TestEnv.state().order(supplierAsks.id).detail_status);
    }
}
