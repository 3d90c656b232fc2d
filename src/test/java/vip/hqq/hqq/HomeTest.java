/*
 * Exercises the home page inside GonaActivity against the test API server, whose state TestEnv
 * resets before each test. openHome logs in a store, creates the activity and polls with await
 * until the list has data. The tests then read views by id, click them, and check the started
 * intents, the saved AppPrefs values or the server state. The static await and changeHomeAnswer
 * are also used by the other home tests. changeHomeAnswer wraps the server's home.index handler,
 * and each test that uses it restores the handler in a finally block by registering a new HomeApi.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.LocationBean;
import vip.hqq.hqq.bean.local.WeiXinLoginResult;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.core.json.JsonParser;
import vip.hqq.hqq.ui.fragment.HomeFragment;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.server.ApiServer;
import vip.hqq.server.HomeApi;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page in the main screen, on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Null until a test builds the activity; tearDown skips destroying it in that case.
     */
    private ActivityController<GonaActivity> controller;
    private GonaActivity activity;

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the main screen and waits for the home page's header. */
    private void openHome(String storeId) {
        TestEnv.login(storeId);
        controller = Robolectric.buildActivity(GonaActivity.class).setup();
        activity = controller.get();
        // Also requires home_mcht_num_not_order to exist as a TextView, besides list data being
        // loaded.
        assertTrue(await(() -> list().getData().size() > 0 && text(R.id.home_mcht_num_not_order) != null));
    }

    /**
     * Polls cond until it holds or 6000 ms of wall time pass. Each round advances the main looper
     * by 20 ms of its clock and then sleeps 20 ms of real time, so work on other threads can post
     * back to the main thread.
     */
    static boolean await(BooleanSupplier cond) {
        TestEnv.server();
        long end = System.currentTimeMillis() + 6000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition that turns true in the
            // last round still counts as met.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the condition is checked one last time and that answer is returned.
                return cond.getAsBoolean();
            }
        }
    }

    /** The stand-in answers home.index as before, with change applied (put back by new HomeApi().register). */
    @SuppressWarnings("unchecked")
    static void changeHomeAnswer(Consumer<Map<String, Object>> change) {
        // The handler registered now is kept and called first, so change edits the normal answer
        // map instead of building a new one; the edited map is then returned.
        ApiServer.Handler index = TestEnv.server().handler("home.index");
        TestEnv.server().on("home.index", ctx -> {
            Map<String, Object> rsp = (Map<String, Object>) index.handle(ctx);
            change.accept(rsp);
            return rsp;
        });
    }

    private String text(int id) {
        View v = activity.findViewById(id);
        // Gives null when the view is missing or is not a TextView, so callers can poll before the
        // view exists.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private BaseQuickAdapter list() {
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.rlv_home)).getAdapter();
    }

    private HomeFragment fragment() {
        // Returns the first HomeFragment among the support fragments, or null if none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    /** The flipper page on show: its first supplier's price. */
    private String shownComparePrice() {
        ViewFlipper flipper = activity.findViewById(R.id.vf_vertical_scroll);
        View page = flipper.getCurrentView();
        // Null while the flipper has no current page.
        return page == null ? null : ((TextView) page.findViewById(R.id.tv_first_price)).getText().toString();
    }

    /** The latest started screen; the older ones are dropped. */
    private Intent nextStarted() {
        // getNextStartedActivity hands back the most recent start first; the loop then drains the
        // older ones, so later checks see only new starts.
        Intent latest = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop
        }
        return latest;
    }

    /**
     * Reads a digit display slot by slot. A plain TextView gives its text, and a visible group
     * with children gives its first child's text. Hidden or empty groups are skipped; the savings
     * figure reads 4.10 this way.
     */
    private static String shownDigits(ViewGroup digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            View slot = digits.getChildAt(i);
            if (slot instanceof TextView) {
                sb.append(((TextView) slot).getText());
            } else if (slot.getVisibility() == View.VISIBLE && ((ViewGroup) slot).getChildCount() > 0) {
                sb.append(((TextView) ((ViewGroup) slot).getChildAt(0)).getText());
            }
        }
        return sb.toString();
    }

    @Test
    public void homeShowsTheStoresFiguresListAndRefreshes() throws Exception {
        openHome("s1");
        // The expected figures come from store s1 in the server state.
        assertEquals("本月进货144.90元", text(R.id.home_top_num_month));
        assertEquals("我的供应商2家", text(R.id.home_top_num_mcht_num));
        assertEquals("4.10", shownDigits((ViewGroup) activity.findViewById(R.id.ll_home_save_digits)));
        assertEquals("最近一单你购买2件商品花了88.90元", text(R.id.tv_buy_again_money));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_home_buy_again_images)).getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.ipv_home_banner));
        assertEquals(View.GONE, visibility(R.id.view_line_banner));
        assertEquals(10, list().getData().size());

        // No products any more: a pull to refresh loads again and shows the empty view.
        TestEnv.state().products.clear();
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly, which starts the same reload a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.msrl_home))).onRefresh();
        assertTrue(await(() -> list().getData().isEmpty()));
        ((RecyclerView) activity.findViewById(R.id.rlv_home)).scrollToPosition(list().getItemCount() - 1);
        assertTrue(await(() -> activity.getString(R.string.mine_merchant_empty_text).equals(text(R.id.tv_empty_text))));
        assertEquals(0, list().getData().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptySavePriceShowsTheNotOrderedRow() {
        // savePrice is emptied in parity_info; the not-ordered row must then show and the top
        // figures row must be gone.
        changeHomeAnswer(rsp -> ((Map<String, Object>) rsp.get("parity_info")).put("savePrice", ""));
        try {
            openHome("s1");
            assertEquals(View.VISIBLE, visibility(R.id.rl_home_not_order));
            assertEquals(View.GONE, visibility(R.id.rl_home_top_num));
            assertEquals("我的供应商2家", text(R.id.home_mcht_num_not_order));
        } finally {
            new HomeApi().register(TestEnv.server());
        }
    }

    @Test
    public void aBannerWithoutALinkOpensNothingAndOneWithALinkOpensIt() {
        // The first banner loses its href in the server's home data. Its page must start nothing,
        // while the second page must open WebViewActivity with activity?id=12 in its extras.
        TestEnv.state().data("home").getJSONArray("banners").getJSONObject(0).remove("href");
        openHome("s1");
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ipv_home_banner)).getChildAt(0);
        assertTrue(await(() -> pager.getChildCount() == 2));
        // Drains the intents queued while home opened, so the null check below sees only the
        // effect of the click.
        nextStarted();
        pager.getChildAt(0).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        pager.getChildAt(1).performClick();
        Intent web = nextStarted();
        assertTrue(web.getComponent().getClassName().endsWith("WebViewActivity"));
        assertTrue(web.getExtras().toString().contains("activity?id=12"));
    }

    @Test
    public void homeIsAskedForAtTheStoresLocation() {
        // While logged out the home page loads ten items. A saved fix plus a LOCATION_SUCCESS
        // event must then lead to zone 310115 being saved with its name.
        TestEnv.logout();
        controller = Robolectric.buildActivity(GonaActivity.class).setup();
        activity = controller.get();
        assertTrue(await(() -> list().getData().size() == 10));
        // A fix near the Shanghai supplier: the stand-in answers that zone's city and items.
        LocationBean fix = new LocationBean();
        fix.Latitude = 31.2280;
        fix.Longitude = 121.5230;
        fix.isFirstLocation = true;
        // The fix is saved to AppPrefs as JSON before the event is posted.
        AppPrefs.setLocationAddress(activity, JsonParser.toJson(fix));
        EventBus.getDefault().post(new EventObj(EventType.LOCATION_SUCCESS, fix));
        assertTrue(await(() -> "310115".equals(AppPrefs.getZoneId(activity))));
        assertEquals("浦东新区", AppPrefs.getZoneName(activity));
    }

    @Test
    public void compareCardTurnsThroughTheSkus() {
        openHome("s1");
        ViewFlipper flipper = activity.findViewById(R.id.vf_vertical_scroll);
        // The first page shows compare_sku (k11), the ticker then loads k21 and shows it.
        assertTrue(await(() -> "56.00".equals(shownComparePrice())));
        // Child 0 keeps the first page with k11's price 23.50, while the current page shows 56.00
        // from k21.
        assertEquals("23.50", ((TextView) flipper.getChildAt(0).findViewById(R.id.tv_first_price)).getText().toString());
        flipper.getCurrentView().performClick();
        // Clicking the current page opens a screen for the shown sku, so its extras contain k21.
        assertTrue(nextStarted().getExtras().toString().contains("k21"));
        // 2.5 s later it wraps to k11 and trims the older pages.
        assertTrue(await(() -> "23.50".equals(shownComparePrice())));
        // After wrapping, older pages are removed, leaving at most two.
        assertTrue(flipper.getChildCount() <= 2);
    }

    @Test
    public void oneCompareSkuTurnsAtTheTickersPace() {
        // k21 loses supplier m2's price, and the replaced compareSku handler answers only sku_id
        // while counting calls. Over the 3 s of settle, one to three requests are accepted, which
        // bounds the ticker's pace.
        TestEnv.state().sku("k21").prices.removeIf(p -> "m2".equals(p.supplier_id));
        AtomicInteger calls = new AtomicInteger();
        TestEnv.server().on("home.compareSku", ctx -> {
            calls.incrementAndGet();
            State.Sku sku = ctx.state.sku(ctx.required("sku_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sku_id", sku.id);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("sku_info", info);
            return rsp;
        });
        try {
            openHome("s1");
            int before = calls.get();
            TestEnv.settle(3000);
            int during = calls.get() - before;
            assertTrue("compare requests in 3 s: " + during, during >= 1 && during <= 3);
        } finally {
            // Puts the normal compareSku handler back even when the count assertion fails.
            new HomeApi().register(TestEnv.server());
        }
    }

    @Test
    public void buyAgainPutsTheLastOrderBackInTheCart() {
        openHome("s1");
        // The cart count before the click is kept: buy-again must add 2, and the cart must then
        // include sku k31.
        int before = TestEnv.state().cartTotal("s1");
        activity.findViewById(R.id.stv_home_buy_again).performClick();
        assertTrue(await(() -> TestEnv.state().cartTotal("s1") == before + 2));
        // The answer then opens the store's suppliers (over the red packet pop-up that home opened before).
        assertTrue(await(() -> {
            // Each poll pops one intent, so earlier starts are consumed until the supplier list
            // start appears.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            return opened != null && opened.getComponent().getClassName().endsWith("MineMerchantListActivity");
        }));
        boolean oil = false;
        for (State.CartItem item : TestEnv.state().cart("s1")) {
            // Becomes true once any cart item of s1 has sku k31.
            oil |= "k31".equals(item.sku_id);
        }
        assertTrue(oil);
    }

    @Test
    public void homeButtonsOpenTheirRoutes() {
        openHome("s1");
        activity.findViewById(R.id.cse_home_search).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("SearchActivity"));
        activity.findViewById(R.id.iv_message).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("MessageActivity"));
        activity.findViewById(R.id.home_top_num_mcht_num).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("MineMerchantListActivity"));
        // Scan: the camera permission is asked for; once granted the scanner opens.
        activity.findViewById(R.id.iv_home_scan).performClick();
        // The request is answered by calling onRequestPermissionsResult directly after granting
        // CAMERA on the shadow application, since Robolectric does not answer permission requests
        // by itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(TestEnv.app()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(nextStarted().getComponent().getClassName().endsWith("CaptureActivity"));
    }

    @Test
    public void aStoreWithoutSuppliersIsSentToAddOne() {
        // Store s2 has no suppliers in the server state; the scan button then shows a toast and
        // opens the supplier list.
        openHome("s2");
        activity.findViewById(R.id.iv_home_scan).performClick();
        assertEquals("您目前还没有供应商\n快去添加吧", ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted().getComponent().getClassName().endsWith("MineMerchantListActivity"));
    }

    @Test
    public void wechatLoginResultIsSaved() {
        // Logged out first, so the WeiXinLoginResult event is what signs in. The asserts then tie
        // code wx_demo.1 to store s1's token, zone and cart count.
        TestEnv.logout();
        controller = Robolectric.buildActivity(GonaActivity.class).setup();
        activity = controller.get();
        // The await result is ignored: the login events are posted whether or not the list filled.
        await(() -> list().getData().size() > 0);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx_demo.1";
        EventBus.getDefault().post(new WeiXinLoginResult(resp));
        assertTrue(await(() -> AppPrefs.getIsLogin(activity)));
        State.Store s1 = TestEnv.state().store("s1");
        assertEquals(s1.token, AppPrefs.getAppDeviceToken());
        assertEquals(s1.zone_id, AppPrefs.getZoneId(activity));
        assertEquals(String.valueOf(TestEnv.state().cartTotal("s1")), AppPrefs.getKeyCartNum(activity));
        // LOGIN_SUCCESS reloads the home page as the store.
        assertTrue(await(() -> "我的供应商2家".equals(text(R.id.home_top_num_mcht_num))));

        SendAuth.Resp unknown = new SendAuth.Resp();
        unknown.errCode = BaseResp.ErrCode.ERR_OK;
        // A code matching no store must lead to LoginActivity with extras.
        unknown.code = "wx_nobody.1";
        EventBus.getDefault().post(new WeiXinLoginResult(unknown));
        assertTrue(await(() -> {
            // peek leaves the intent queued; nextStarted then drains it before the cancel case.
            Intent i = shadowOf(activity).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().endsWith("LoginActivity") && i.getExtras() != null;
        }));
        nextStarted();
        SendAuth.Resp cancel = new SendAuth.Resp();
        // A user cancel must also open LoginActivity.
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        EventBus.getDefault().post(new WeiXinLoginResult(cancel));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void toolbarTurnsWhitePast20px() {
        openHome("s1");
        RecyclerView rv = activity.findViewById(R.id.rlv_home);
        View toolbar = activity.findViewById(R.id.toolbar_home);
        // Scrolling down 30 px must give a white toolbar and hide the logo; scrolling back must
        // restore colour 0 and show the logo again.
        rv.scrollBy(0, 30);
        // await(() -> true) only runs one 20 ms looper step, so the scroll listeners run before
        // the checks.
        await(() -> true);
        assertEquals(activity.getResources().getColor(R.color.white), ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.GONE, visibility(R.id.iv_home_logo));
        rv.scrollBy(0, -30);
        await(() -> true);
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.VISIBLE, visibility(R.id.iv_home_logo));
    }
}
