/*
 * Checks where taps on an order's detail lead. The next helpers tap a view on the screen or in a
 * dialog and let queued work run with TestEnv.idle. They return the started activity's class name,
 * or for an intent with no component its action and data. Orders at steps 10, 40, 820 and 22 show
 * different buttons, so the same button id opens a different screen at each step. The second test
 * opens the product list and checks each sku's spec row.
 */
package vip.hqq.hqq;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.hqq.ui.activity.order.ProductListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From an order's detail: paying, its product list, commenting, complaining, its share and calling its supplier.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersRoutesTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1");
    }

    @After
    public void tearDown() {
        MyOrdersListTest.closeDetails();
    }

    /** What a tap on the view (in the screen, or in the dialog) starts. */
    private static String next(OrderDetailActivity detail, int view) {
        return next(detail, null, view);
    }

    private static String next(OrderDetailActivity detail, Dialog dialog, int view) {
        (dialog == null ? detail.findViewById(view) : dialog.findViewById(view)).performClick();
        TestEnv.idle();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // An intent with no component, such as the dial intent, is reported as its action plus
        // data, so one string comparison covers both kinds.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void opensTheRoutesAndDialogs() {
        OrderDetailActivity unpaid = MyOrdersListTest.openDetail(MyOrdersListTest.order("10").id);
        // For an unpaid order the buy-again id is the pay button; at step 40 the same id opens the
        // comment screen.
        assertEquals("vip.hqq.hqq.ui.activity.order.PayPrepareActivity", next(unpaid, R.id.stv_button_go_buy_again));
        assertEquals("vip.hqq.hqq.ui.activity.order.ProductListActivity", next(unpaid, R.id.sku_layout));
        OrderDetailActivity received = MyOrdersListTest.openDetail(MyOrdersListTest.order("40").id);
        assertEquals("vip.hqq.hqq.ui.activity.mine.CommentActivity", next(received, R.id.stv_button_go_buy_again));
        OrderDetailActivity agreed = MyOrdersListTest.openDetail(MyOrdersListTest.order("820").id);
        assertEquals("vip.hqq.hqq.ui.activity.ComplaintMerDialogActivity", next(agreed, R.id.stv_button_go_statue));

        OrderDetailActivity accepted = MyOrdersListTest.openDetail(MyOrdersListTest.order("22").id);
        // At step 22 the red packet button is visible, and tapping it opens the pop-up read next.
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.dfib_red_packet).getVisibility());
        accepted.findViewById(R.id.dfib_red_packet).performClick();
        // the red packet pop-up takes the height its builder sets
        assertEquals(accepted.getResources().getDimensionPixelOffset(R.dimen.dd_dimen_806px),
                ShadowDialog.getLatestDialog().getWindow().getAttributes().height);
        // The share icon lives in the red packet dialog, so that dialog is passed for the lookup.
        assertEquals("vip.hqq.hqq.ui.activity.ShareTableActivity2", next(accepted, ShadowDialog.getLatestDialog(), R.id.iv_share_red_packet));

        accepted.findViewById(R.id.connect_mer).performClick();
        // The call dialog shows the supplier's phone number before it is confirmed; stv_yes then
        // starts the dial intent with a tel: URI.
        assertTrue(OrderPlaceTest.latestDialog().contains("01065001111"));
        assertEquals(Intent.ACTION_DIAL + " tel:01065001111", next(accepted, ShadowDialog.getLatestDialog(), R.id.stv_yes));
    }

    @Test
    public void productListShowsEachSkusSpec() {
        OrderDetailActivity detail = MyOrdersListTest.openDetail(MyOrdersListTest.order("10").id);
        detail.findViewById(R.id.sku_layout).performClick();
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Name and spec are adjacent texts in the row, joined by '|' as screen joins them.
        assertTrue(OrderPlaceTest.screen(list).contains("农夫山泉 550ml*24瓶|550ml|"));
    }
}
