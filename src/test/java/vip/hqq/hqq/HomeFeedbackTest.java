/*
 * Tests price feedback started by a long press on the first product row of the home list.
 * openHomeAndLongPressFirstItem sets the store's verify_status, logs in, opens GonaActivity, waits
 * for list data, scrolls past the header views to the first data row and long-presses it. Each
 * test then follows the dialog that ShadowDialog reports as the latest. Accepted text moves from
 * the price dialog to a merchant dialog, and the entry is then expected under price_feedback in
 * the server's product data. tearDown destroys the controller the helper creates, so every test
 * must call the helper first.
 */
package vip.hqq.hqq;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import vip.hqq.server.HomeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Price feedback from a long press on a home list item.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedbackTest {
    /**
     * Set only by openHomeAndLongPressFirstItem; tearDown dereferences it with no null check.
     */
    private ActivityController<GonaActivity> controller;
    private GonaActivity activity;

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private View openHomeAndLongPressFirstItem(String verifyStatus) {
        // verify_status is set on the server's store before login; the tests use 1 to reach the
        // dialogs and -1 to get the verify toast.
        TestEnv.state().store("s1").verify_status = verifyStatus;
        TestEnv.login("s1");
        controller = Robolectric.buildActivity(GonaActivity.class).setup();
        activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.rlv_home);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        assertTrue(HomeTest.await(() -> adapter.getData().size() > 0));
        // Adapter position getHeaderLayoutCount() is the first data row, after the header views.
        // Scrolling there and waiting for its view holder makes sure the row is laid out before it
        // is pressed.
        rv.scrollToPosition(adapter.getHeaderLayoutCount());
        assertTrue(HomeTest.await(() -> rv.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()) != null));
        View item = rv.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        item.performLongClick();
        return item;
    }

    /** Types into the shown input dialog and confirms; returns whether its error icon shows. */
    private static boolean enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_dialog_price)).setText(text);
        // The commit button checks the text; whether the error icon is visible afterwards is its
        // answer.
        dialog.findViewById(R.id.stv_commit_dialog).performClick();
        return dialog.findViewById(R.id.iv_error_price).getVisibility() == View.VISIBLE;
    }

    @Test
    public void feedbackGoesThroughItsDialogsAndIsStored() {
        openHomeAndLongPressFirstItem("1");
        TextView next = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stv_yes);
        assertEquals("去填写", next.getText().toString());
        next.performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        // An empty value, 0.0 and .5 are all rejected and the dialog stays open. 21.5 is accepted
        // and a new dialog takes its place.
        assertTrue(enter(price, ""));
        assertTrue(enter(price, "0.0"));
        assertTrue(enter(price, ".5"));
        assertTrue(price.isShowing());
        assertTrue(!enter(price, "21.5"));
        Dialog merchant = ShadowDialog.getLatestDialog();
        assertTrue(merchant != price && merchant.isShowing());
        // The merchant dialog also rejects an empty name and stays open.
        assertTrue(enter(merchant, ""));
        assertTrue(merchant.isShowing());
        enter(merchant, "街口批发部");
        // The entry is stored asynchronously, so the test polls the server state. It then checks
        // price 21.5, the merchant text and sku k11 of the first row.
        assertTrue(HomeTest.await(() -> {
            JSONArray list = TestEnv.state().data("product").getJSONArray("price_feedback");
            return list != null && !list.isEmpty();
        }));
        JSONArray stored = TestEnv.state().data("product").getJSONArray("price_feedback");
        JSONObject feedback = stored.getJSONObject(0);
        assertEquals("21.5", feedback.getString("price"));
        assertEquals("街口批发部", feedback.getString("merchant"));
        assertEquals("k11", feedback.getString("sku_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anItemPricedWithoutTheYuanSignOpensFeedback() {
        HomeTest.changeHomeAnswer(rsp -> {
            for (Map<String, Object> item : (List<Map<String, Object>>) rsp.get("low_price_product")) {
                Map<String, Object> stats = (Map<String, Object>) item.get("stats_info");
                stats.put("price_text", ((String) stats.get("price_text")).replace("\u00a5", ""));
            }
        });
        try {
            openHomeAndLongPressFirstItem("1");
            TextView next = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stv_yes);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("去填写", next.getText().toString());
        } finally {
            // Registering a new HomeApi restores the normal home answer, even when an assertion
            // above fails.
            new HomeApi().register(TestEnv.server());
        }
    }

    @Test
    public void anUnverifiedStoreIsToldToVerify() {
        openHomeAndLongPressFirstItem("-1");
        assertEquals("认证后可吐槽价格", ShadowToast.getTextOfLatestToast());
        JSONArray stored = TestEnv.state().data("product").getJSONArray("price_feedback");
        // Nothing may be stored; the list may be either absent or empty.
        assertTrue(stored == null || stored.isEmpty());
    }
}
