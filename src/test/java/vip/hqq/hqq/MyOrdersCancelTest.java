/*
 * Checks the two reason-picking flows on the order detail: cancelling an unpaid order at step 10
 * and refusing a delivered one at step 36. Each flow opens a dialog whose RecyclerView lists
 * reasons. The test first confirms with no reason chosen to see the toast and an unchanged order.
 * It then picks a row, confirms, and reads the new detail_status and cancel_text from the server
 * state.
 */
package vip.hqq.hqq;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cancelling an unpaid order, or refusing a delivered one, with one of the stand-in's reasons.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersCancelTest {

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
    public void cancelsWithAReasonOnly() {
        State.Order order = MyOrdersListTest.order("10");
        OrderDetailActivity detail = MyOrdersListTest.openDetail(order.id);
        detail.findViewById(R.id.stv_button_statue_value).performClick();
        // Waiting for one reason text shows both that the dialog is up and that its reason list
        // has been filled.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.latestDialog().contains("商家缺货")));
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.pos_tv).performClick();
        // Confirming with no reason selected only shows this toast; the next assertion proves the
        // order stayed at step 10.
        assertEquals(detail.getString(R.string.select_cancel_reason), ShadowToast.getTextOfLatestToast());
        assertEquals("10", TestEnv.state().order(order.id).detail_status);

        RecyclerView reasons = dialog.findViewById(R.id.recycle_view);
        // Row 2 is expected to carry the reason that the assertions below read back as
        // cancel_text; the row order comes from the reason list the dialog loaded.
        reasons.getChildAt(2).performClick();
        dialog.findViewById(R.id.pos_tv).performClick();
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(detail).contains(detail.getString(R.string.order_canceled))));
        assertEquals("41", TestEnv.state().order(order.id).detail_status);
        assertEquals("商家缺货", TestEnv.state().order(order.id).cancel_text);

        State.Order delivered = MyOrdersListTest.order("36");
        OrderDetailActivity refuse = MyOrdersListTest.openDetail(delivered.id);
        refuse.findViewById(R.id.stv_button_statue_refuse).performClick();
        assertTrue(TestEnv.await(() -> OrderPlaceTest.latestDialog().contains(refuse.getString(R.string.refuse_order_reason))));
        Dialog reasonsDialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) reasonsDialog.findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        reasonsDialog.findViewById(R.id.pos_tv).performClick();
        // Row 0's reason appears on the refreshed screen, and the order moves to step 92, the
        // state that MyOrdersActionsTest revokes.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(refuse).contains("原因：我不想买了")));
        assertEquals("92", TestEnv.state().order(delivered.id).detail_status);
    }
}
