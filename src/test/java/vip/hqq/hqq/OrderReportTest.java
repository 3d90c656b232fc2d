/*
 * Checks two report screens on their own. The success screen's go-home button must start
 * GonaActivity. The product list screen is opened through ActivityRouter with its skus serialized
 * to JSON, and it must render each sku's title, spec, price text and count, the count prefixed
 * with x.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.bean.response.order.OrderListSkuInfoBean;
import vip.hqq.hqq.ui.activity.order.OrderReportSuccessActivity;
import vip.hqq.hqq.ui.activity.order.ProductListActivity;
import vip.hqq.hqq.utils.ActivityRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report screens: the order-reported screen's way home, and the list of an order's skus.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReportTest {

    @Test
    public void goHomeOpensTheHomeTab() {
        // The success screen is built without any intent, since the go-home path needs no extras.
        OrderReportSuccessActivity activity = Robolectric.buildActivity(OrderReportSuccessActivity.class).setup().get();
        activity.findViewById(R.id.stv_go_home).performClick();
        // getNextStartedActivity takes the intent that the click started, so it can be read only
        // once.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(GonaActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void productListShowsTheGivenSkus() {
        // Each row gives title, spec, price text and count, in the order of the setters below.
        List<OrderListSkuInfoBean> skus = new ArrayList<>();
        for (String[] s : new String[][]{{"农夫山泉 550ml*24瓶", "550ml", "¥24.00/箱", "2"}, {"红烧牛肉面 袋装*24", "袋装", "¥56.00/箱", "1"}}) {
            OrderListSkuInfoBean bean = new OrderListSkuInfoBean();
            bean.setTitle(s[0]);
            bean.setSpec(s[1]);
            bean.setPrice_text(s[2]);
            bean.setNum(s[3]);
            skus.add(bean);
        }
        // A plain host activity records the router's startActivity call, so the exact intent can
        // then be replayed to build the list screen.
        Activity host = OrderPlaceTest.host();
        // The whole list travels as one JSON string, which the list screen must parse back into
        // rows.
        ActivityRouter.openProductList(host, JSON.toJSONString(skus));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // Runs queued main-looper work, such as adapter binding, before the screen is read.
        TestEnv.idle();
        String shown = OrderPlaceTest.screen(activity);
        // The expected strings assume that screen joins each row's texts with "|", with the count
        // shown as x2.
        assertTrue(shown, shown.contains("农夫山泉 550ml*24瓶|550ml|¥24.00/箱|x2"));
        assertTrue(shown, shown.contains("红烧牛肉面 袋装*24|袋装|¥56.00/箱|x1"));
    }
}
