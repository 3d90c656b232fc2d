/*
 * Holds the helpers the order tests share and a test of the order list screen. order() adds a new
 * order for store s1 to the server state at a chosen detail_status. openDetail() starts that
 * order's detail through ActivityRouter, records its controller and waits until the order id
 * shows. closeDetails() destroys every recorded screen, and the other test classes call it from
 * tearDown. The list test switches tabs, triggers a refresh through the refresh layout's listener
 * and taps a row to check the detail intent.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.hqq.ui.activity.order.MineOrderListActivity2;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.tablayout.MineCommonTabLayout;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders: the seed's orders of store s1 (o1001 to pay at m1, o1002 to receive from m2) by tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersListTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1");
    }

    /** A new order of s1 at m1 (k11 x2, 48.00) at the given step. */
    static State.Order order(String detailStatus) {
        State.Order o = new State.Order();
        // The order is appended straight to the state's orders, so it exists only on the server
        // until a screen loads it.
        o.id = TestEnv.state().newId("o");
        o.store_id = "s1";
        o.supplier_id = "m1";
        o.detail_status = detailStatus;
        // The total matches the single line below, 2 at 24.00; screens that show amounts expect
        // 48.00.
        o.total = "48.00";
        o.pay_method = "online";
        o.pay_type = "wxpay";
        o.created_at = System.currentTimeMillis();
        State.OrderItem item = new State.OrderItem();
        item.product_id = "p1";
        item.sku_id = "k11";
        item.name = "农夫山泉 550ml*24瓶";
        item.img = "http://img.example/p/k11.png";
        item.price = "24.00";
        item.num = 2;
        o.items.add(item);
        TestEnv.state().orders.add(o);
        return o;
    }

    /** A screen to start others from, as the app's screens do. */
    static Activity caller() {
        // A plain Activity run to resumed, used only as a context for ActivityRouter so the
        // started intent can be read from its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The detail screens the running test opened: closeDetails() destroys them, so their pollers stop with the test. */
    private static final List<ActivityController<OrderDetailActivity>> opened = new ArrayList<>();

    static void closeDetails() {
        for (ActivityController<OrderDetailActivity> c : opened) {
            // Each controller goes through pause, stop and destroy in that order, the lifecycle a
            // real close follows.
            c.pause().stop().destroy();
        }
        // Cleared so the next test starts with none; the list is static and shared by every test
        // class that opens details.
        opened.clear();
    }

    /** Opens the order's detail as the list does, once it has loaded. */
    static OrderDetailActivity openDetail(String orderId) {
        Activity caller = caller();
        // Uses the same router call the app uses, so the intent carries the same extras the detail
        // reads.
        ActivityRouter.openOrderDetail(caller, orderId, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        opened.add(controller);
        OrderDetailActivity detail = controller.get();
        // The detail loads its data after setup; seeing the order id on screen shows the data has
        // arrived before the caller checks anything.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(detail).contains(orderId)));
        return detail;
    }

    @Test
    public void tabsListTheStoresOrdersAndOpenTheirDetail() throws Exception {
        Activity caller = caller();
        ActivityRouter.openMineOrderList(caller, "all");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MineOrderListActivity2 list = Robolectric.buildActivity(MineOrderListActivity2.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rlv_order_list_contain);
        // Seeing this supplier name shows that the list has finished loading.
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(list).contains("京东副食配送")));
        assertTrue(OrderPlaceTest.screen(list).contains("朝阳粮油批发"));

        ((MineCommonTabLayout) list.findViewById(R.id.ctl_top)).getChildAt(1).performClick();
        // Tab 1 is expected to drop the order with that supplier name while the to-pay label
        // stays.
        assertTrue(TestEnv.await(() -> !OrderPlaceTest.screen(list).contains("京东副食配送")));
        assertTrue(OrderPlaceTest.screen(list).contains("待付款"));

        // The new unpaid order is added only on the server, so the list shows it only after a
        // refresh.
        order("10");
        MySwipeRefreshLayout refresh = list.findViewById(R.id.mySwipeRefreshLayout);
        // The refresh listener is a private field of SwipeRefreshLayout; reading mListener by
        // reflection lets the test call onRefresh directly, as a swipe would, without simulating
        // touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Two rows are expected, the seed's one unpaid order plus the one just added; isRefreshing
        // being false shows the refresh finished.
        assertTrue(TestEnv.await(() -> rows.getAdapter().getItemCount() == 2 && !refresh.isRefreshing()));

        // RecyclerView creates its child views only on layout, so it is measured and laid out in a
        // fixed 480 by 800 box before a row can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the seed order o1001, which means the newly added order is listed first at row
        // 0.
        assertEquals("o1001", next.getStringExtra("extra_order_id"));
    }
}
