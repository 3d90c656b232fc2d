/*
 * Exercises the product detail screen end to end. Each test logs in a seeded store, opens the
 * screen through the router's own intent, and waits for the main layout to show. It then reads
 * texts from the supplier RecyclerView and the spec tag rows. Before opening, tests edit the
 * shared TestEnv state (prices, stock, suppliers, spec ids, preselect flags). This covers choosing
 * specs, paging, adding to and removing from the stored cart, refusal past stock, the
 * price-feedback dialogs, a removed product, an unverified store and the collapsing header. The
 * view helpers all read the activity field, which open replaces each time it is called.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vip.hqq.hqq.ui.activity.product.ProductDetailActivity2;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product detail screen, opened through ActivityRouter.openProductDetail as home and search
 * open it, against the API stand-in (store s1 of the seed, in zone 110105 with suppliers m1, m2;
 * m3 is elsewhere; page size 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Replaced on every call to open, so later reads always go to the newest screen.
     */
    private ProductDetailActivity2 activity;

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1");
    }

    /**
     * Goes through ActivityRouter as callers in the app do, so the intent extras are the real
     * ones, then fully sets up the detail screen. The controller is returned so that a test can
     * drive the lifecycle itself.
     */
    private static ActivityController<ProductDetailActivity2> start(String spuId, String skuId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openProductDetail(host, spuId, skuId, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailActivity2.class, intent).setup();
    }

    /**
     * The outcome of the wait is not asserted here. On a timeout, the assertions that follow
     * simply run against whatever the screen shows.
     */
    private ProductDetailActivity2 open(String spuId, String skuId) {
        activity = start(spuId, skuId).get();
        TestEnv.await(() -> activity.findViewById(R.id.ll_all_contain).getVisibility() == View.VISIBLE);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        // The tall 4000-px height lets the loaded rows all get child views to read.
        return list(4000);
    }

    /** The supplier list, laid out with the given height. */
    private RecyclerView list(int height) {
        // Measuring and laying out by hand makes the RecyclerView create child views for the rows
        // that fit the given height. The width is fixed at 480 px.
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rlv_supplier_content);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        return rv;
    }

    /** The texts of the list's visible TextViews, in order. */
    private List<String> listTexts() {
        List<String> texts = new ArrayList<>();
        // Lays the list out anew first, so the texts reflect the adapter's current data.
        collect(list(), texts);
        return texts;
    }

    /**
     * A depth-first walk in on-screen order. Any view that is not VISIBLE, and everything under
     * it, is skipped. A TextView with text counts as a leaf, an empty TextView adds nothing, and
     * only ViewGroups are descended into.
     */
    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /**
     * Each child of the spec container is one spec row, and its tag layout holds one view per
     * value. So getChildAt(i) on the result is the row's i-th value.
     */
    private ViewGroup tags(int row) {
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.fl_sku_type_content);
        return (ViewGroup) rows.getChildAt(row).findViewById(R.id.tll_prop_detail_content);
    }

    /**
     * Returns the first laid-out row whose collected texts include the given text exactly, or null
     * if none does. Tests call this again after each change instead of keeping the view, because
     * each call lays the list out anew.
     */
    private View rowWith(String text) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(rv.getChildAt(i), texts);
            if (texts.contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void openShowsProductSpecsAndSuppliersInnerFirst() {
        // p3 has a single spec value, so it shows one tag. The list order checked is: count
        // header, then in-zone supplier, then the out-of-zone heading, then the out-of-zone
        // supplier.
        open("p3", "k31");
        assertEquals("金龙鱼调和油 5L", text(R.id.tv_product_name));
        assertEquals("5L", text(R.id.tv_sku_type));
        assertEquals(1, tags(0).getChildCount());
        assertEquals("5L", ((TextView) tags(0).getChildAt(0)).getText().toString());
        List<String> texts = listTexts();
        int header = texts.indexOf("共2家供应商比价");
        int inner = texts.indexOf("朝阳粮油批发");
        int outerHeading = texts.indexOf("以下供应商不在朝阳区");
        int outer = texts.indexOf("浦东日用百货");
        assertTrue(texts.toString(), header >= 0 && header < inner && inner < outerHeading && outerHeading < outer);
        assertTrue(texts.toString(), texts.contains("满100元起送，当日达"));
        // The in-zone supplier's row must show its red-packet icon.
        assertEquals(View.VISIBLE, rowWith("朝阳粮油批发").findViewById(R.id.iv_red_packet).getVisibility());

        // a product no supplier sells yet: the empty view
        open("p8", null);
        // Since open replaced the activity, this read comes from the new screen.
        assertTrue(listTexts().contains(activity.getString(R.string.product_detail_empty_message)));
    }

    @Test
    public void choosingASpecShowsTheSkuAndLoadsItsSuppliers() {
        open("p1", "k11");
        assertTrue(listTexts().contains("共3家供应商比价"));
        // The second tag of the first row is the other spec value. The count header changes once
        // that sku's suppliers have loaded.
        tags(0).getChildAt(1).performClick();
        assertTrue(TestEnv.await(() -> listTexts().contains("共1家供应商比价")));
        assertEquals("农夫山泉 1.5L*12瓶", text(R.id.tv_product_name));
        assertEquals("1.5L", text(R.id.tv_sku_type));
        assertTrue(listTexts().contains("¥26.00/箱"));

        // two rows: 原味 2L chosen, then 零度, which has no 2L: no sku, the empty view
        open("p9", "k92");
        assertEquals("可口可乐 原味 2L*6瓶", text(R.id.tv_product_name));
        // Switching the first row to its second value leaves no sku that matches both rows. The
        // name then falls back to the spu's, and the list shows the empty message.
        tags(0).getChildAt(1).performClick();
        // Runs queued main-looper work so that the fallback state is drawn before it is read.
        TestEnv.idle();
        assertEquals("可口可乐汽水", text(R.id.tv_product_name));
        assertTrue(listTexts().contains(activity.getString(R.string.product_detail_empty_message)));
    }

    @Test
    public void withNoPreselectedSkuTheTagsStillChooseOne() {
        // one row, and no supplier page with the detail
        TestEnv.state().product("p1").preselect = false;
        open("p1", null);
        tags(0).getChildAt(0).performClick();
        assertTrue(TestEnv.await(() -> listTexts().contains("共3家供应商比价")));
        assertEquals("农夫山泉 550ml*24瓶", text(R.id.tv_product_name));

        // two rows: one chosen shows the spu, both the sku
        TestEnv.state().product("p9").preselect = false;
        open("p9", null);
        // With only the first row chosen, the name is the spu's and the sku line stays empty.
        // Choosing a value in the second row completes a sku.
        tags(0).getChildAt(0).performClick();
        TestEnv.idle();
        assertEquals("可口可乐汽水", text(R.id.tv_product_name));
        assertEquals("", text(R.id.tv_sku_type));
        tags(1).getChildAt(0).performClick();
        assertTrue(TestEnv.await(() -> listTexts().contains("共3家供应商比价")));
        assertEquals("可口可乐 原味 330ml*24罐", text(R.id.tv_product_name));
    }

    @Test
    public void specIdsInsideOneAnotherCheckTheSelectedOne() {
        // 原味 is "1" and 零度 "11": 零度 330ml is "11;3", which holds "1" too
        TestEnv.state().product("p9").specs.get(0).ids.addAll(Arrays.asList("1", "11"));
        TestEnv.state().product("p9").specs.get(1).ids.addAll(Arrays.asList("3", "4"));
        open("p9", "k93");
        assertEquals("可口可乐 零度 330ml*24罐", text(R.id.tv_product_name));
        tags(0).getChildAt(0).performClick();
        assertTrue(TestEnv.await(() -> listTexts().contains("共3家供应商比价")));
        assertEquals("可口可乐 原味 330ml*24罐", text(R.id.tv_product_name));
    }

    @Test
    public void aRowShowsOnlyItsOwnTagsAfterTheSpecChanges() {
        // 550ml's rows have a second tag, 1.5L's row only its stock
        TestEnv.state().sku("k11").price("m1").tags.add("满2箱起订");
        TestEnv.state().sku("k11").price("m2").tags.add("满2箱起订");
        open("p1", "k11");
        assertTrue(listTexts().contains("满2箱起订"));
        tags(0).getChildAt(1).performClick();
        assertTrue(TestEnv.await(() -> listTexts().contains("共1家供应商比价")));
        assertTrue(listTexts().contains("库存60箱"));
        assertFalse(listTexts().toString(), listTexts().contains("满2箱起订"));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheTotal() {
        open("p1", "k11");
        // A 120-px list fits only some rows, so the load-more row has to be reached by scrolling.
        RecyclerView rv = list(120);
        // Runs 300 ms of scheduled work so that the first page is bound before the item count is
        // checked.
        TestEnv.settle(300);
        assertEquals(1 + 2 + 1, rv.getAdapter().getItemCount()); // header, page 1, load-more row
        // Scrolling to the last position and laying out again is how the screen is expected to ask
        // for page 2, which holds the out-of-zone supplier.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        list(120);
        assertTrue(listTexts().toString() + rv.getAdapter().getItemCount(), TestEnv.await(() -> listTexts().contains("浦东日用百货")));
        assertTrue(listTexts().contains("以下供应商不在朝阳区"));
    }

    @Test
    public void addAndReduceChangeTheServerCartAndTheBadge() {
        open("p3", "k31");
        View row = rowWith("朝阳粮油批发");
        // Adding one from the in-zone row moves the badge from 3 to 4, so the seeded cart already
        // counts 3. The stored line for k31 with m1 goes to 1, and reducing takes it back to 0.
        row.findViewById(R.id.tv_ncv_add).performClick();
        assertTrue(TestEnv.await(() -> "4".equals(text(R.id.rtv_right_msg_product_tip))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtv_right_msg_product_tip).getVisibility());
        assertEquals(1, cartNum("k31", "m1"));

        rowWith("朝阳粮油批发").findViewById(R.id.tv_ncv_reduce).performClick();
        assertTrue(TestEnv.await(() -> "3".equals(text(R.id.rtv_right_msg_product_tip))));
        assertEquals(0, cartNum("k31", "m1"));

        // The cart icon at the top right must open the cart screen.
        activity.findViewById(R.id.iv_mcht_image_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("ShopCartActivity"));
    }

    @Test
    public void addingPastTheStockIsRefusedAndTheCountStays() {
        // With a stock of 1, the first add succeeds and the second is refused with a toast. Both
        // the server count and the row number stay at 1.
        TestEnv.state().sku("k31").price("m1").stock = 1;
        open("p3", "k31");
        rowWith("朝阳粮油批发").findViewById(R.id.tv_ncv_add).performClick();
        // Both the stored cart and the row's number must reach 1 before the second tap.
        assertTrue(TestEnv.await(() -> cartNum("k31", "m1") == 1
                && "1".equals(((TextView) rowWith("朝阳粮油批发").findViewById(R.id.tv_ncv_num)).getText().toString())));
        rowWith("朝阳粮油批发").findViewById(R.id.tv_ncv_add).performClick();
        assertTrue(TestEnv.await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, cartNum("k31", "m1"));
        assertEquals("1", ((TextView) rowWith("朝阳粮油批发").findViewById(R.id.tv_ncv_num)).getText().toString());
    }

    @Test
    public void aSupplierWithoutMerchantInfoCanBeAddedAndTapped() {
        // a supplier in the store's zone whose rows come without mcht_info
        State.Supplier supplier = new State.Supplier();
        // A new supplier in the store's zone 110105 with its own price for k31. Its row is found
        // by its price text, which no other k31 row shows.
        supplier.id = "m9";
        supplier.name = "朝阳副食店";
        supplier.zone_id = "110105";
        supplier.hidden = true;
        TestEnv.state().suppliers.add(supplier);
        State.Price price = new State.Price();
        price.supplier_id = "m9";
        price.price = "61.00";
        price.stock = 10;
        TestEnv.state().sku("k31").prices.add(price);
        open("p3", "k31");
        rowWith("¥61.00/桶").findViewById(R.id.tv_ncv_add).performClick();
        assertTrue(TestEnv.await(() -> "4".equals(text(R.id.rtv_right_msg_product_tip))));
        assertEquals(1, cartNum("k31", "m9"));

        // Tapping the provider area must still open the merchant screen, even though the row has
        // no merchant info.
        rowWith("¥61.00/桶").findViewById(R.id.rl_product_provider).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MerchantDetailActivity"));
    }

    /**
     * Returns the count of the first matching cart line for store s1, or 0 when there is none.
     */
    private static int cartNum(String skuId, String supplierId) {
        for (State.CartItem c : TestEnv.state().cart("s1")) {
            if (c.sku_id.equals(skuId) && c.supplier_id.equals(supplierId)) {
                return c.num;
            }
        }
        return 0;
    }

    /** The stored feedback on this sku with this merchant (entries of other screens' tests aside). */
    private static JSONObject feedback(String skuId, String merchant) {
        // A missing price_feedback array yields null, and the loop then runs zero times and
        // returns null.
        com.alibaba.fastjson.JSONArray all = TestEnv.state().data("product").getJSONArray("price_feedback");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject one = all.getJSONObject(i);
            if (skuId.equals(one.getString("sku_id")) && merchant.equals(one.getString("merchant"))) {
                return one;
            }
        }
        return null;
    }

    /**
     * Types the input into the dialog's price field and taps commit. Both feedback dialogs share
     * these view ids.
     */
    private static void commit(Dialog dialog, String input) {
        ((EditText) dialog.findViewById(R.id.et_dialog_price)).setText(input);
        dialog.findViewById(R.id.stv_commit_dialog).performClick();
    }

    @Test
    public void reportALowerPriceChecksBothInputsAndStoresIt() {
        open("p3", "k31");
        // Called only to lay out the list before the feedback tap.
        listTexts();
        activity.findViewById(R.id.tv_feedback).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertTrue(price.isShowing());
        View error = price.findViewById(R.id.iv_error_price);
        // Empty input, a zero value and a value with no leading digit must each show the error
        // icon. The icon is hidden before each try, so a VISIBLE left over from the previous try
        // cannot pass the check.
        for (String bad : new String[]{"", "0.0", ".5"}) {
            error.setVisibility(View.INVISIBLE);
            commit(price, bad);
            assertEquals(bad, View.VISIBLE, error.getVisibility());
        }
        // A valid price closes the first dialog and opens the merchant-name dialog.
        commit(price, "12.5");
        assertFalse(price.isShowing());
        Dialog merchant = ShadowDialog.getLatestDialog();
        assertTrue(merchant.isShowing());
        // An empty merchant name is refused as well.
        commit(merchant, "");
        assertEquals(View.VISIBLE, merchant.findViewById(R.id.iv_error_price).getVisibility());
        commit(merchant, "老王批发");
        // A one-element array lets the lambda hand the found entry out to the checks below.
        JSONObject[] stored = new JSONObject[1];
        assertTrue(TestEnv.await(() -> (stored[0] = feedback("k31", "老王批发")) != null));
        assertEquals("12.5", stored[0].getString("price"));
        assertEquals(TestEnv.state().store("s1").uid, stored[0].getString("uid"));
        // No entry exists with an empty merchant, so the price alone was never sent before the
        // name was given.
        assertNull("sent once, with its merchant", feedback("k31", ""));
        assertEquals("感谢反馈\n我们将持续更新低价供应商", ShadowToast.getTextOfLatestToast());

        // two rows: 原味 2L, then 330ml: the feedback is for 原味 330ml
        open("p9", "k92");
        // Switching the second row to its first value makes the sku k91, and the feedback must
        // carry that sku.
        tags(1).getChildAt(0).performClick();
        assertTrue(TestEnv.await(() -> listTexts().contains("共3家供应商比价")));
        activity.findViewById(R.id.tv_feedback).performClick();
        commit(ShadowDialog.getLatestDialog(), "3.5");
        commit(ShadowDialog.getLatestDialog(), "小李批发");
        assertTrue(TestEnv.await(() -> feedback("k91", "小李批发") != null));
    }

    @Test
    public void aProductGoneSinceTheSearchSaysSoAndALeftScreenTakesNoAnswer() {
        // left before its detail came (the server holds the answer meanwhile)
        synchronized (TestEnv.server()) {
            // The server object stays locked while the screen is built and torn down, so its
            // detail answer can only come after destroy.
            start("p1", "k11").pause().stop().destroy();
        }
        // Lets the held answer arrive at the destroyed screen, where handling it must not fail the
        // test.
        TestEnv.settle(300);

        // With p3 gone from the state, the newly opened screen must show the not-found toast.
        TestEnv.state().products.remove(TestEnv.state().product("p3"));
        start("p3", "k31");
        assertTrue(TestEnv.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anUnverifiedStoreSeesFeedbackGreyedAndTheVerifyPrompt() {
        // s2 is the unverified store, so a tip dialog opens on top of the screen, and its yes
        // button dismisses it.
        TestEnv.login("s2");
        open("p3", "k31");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("还差最后一步就可查看所有报价", ((TextView) tip.findViewById(R.id.tv_message_tip)).getText().toString());
        tip.findViewById(R.id.stv_yes).performClick();
        assertFalse(tip.isShowing());

        listTexts();
        // For this store, the feedback tap brings back the same tip instead of opening the price
        // dialog.
        activity.findViewById(R.id.tv_feedback).performClick();
        assertEquals(tip, ShadowDialog.getLatestDialog());

        // The tip is shown again by hand, and its no button must lead to the verification screen.
        tip.show();
        tip.findViewById(R.id.stv_no).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("AuthenticationActivity"));
    }

    private void layoutWindow() {
        // Lays out the whole window at 480x800 so that the header reacts to the app bar's new
        // offset.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void collapsingPast500PxShowsTheSmallHeader() {
        open("p1", "k11");
        android.support.design.widget.AppBarLayout bar =
                (android.support.design.widget.AppBarLayout) activity.findViewById(R.id.abl_layout);
        // Collapses without animation and then lays out. The scroll range has to reach 500 px for
        // the small header to take over from the picture.
        bar.setExpanded(false, false);
        layoutWindow();
        assertTrue(bar.getTotalScrollRange() >= 500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_product_pic).getVisibility());
        assertEquals("农夫山泉 550ml*24瓶", text(R.id.tv_last_header_product_name));

        // Expanded again, the small header becomes INVISIBLE rather than GONE, and the picture
        // returns.
        bar.setExpanded(true, false);
        layoutWindow();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_top_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_product_pic).getVisibility());
    }
}
