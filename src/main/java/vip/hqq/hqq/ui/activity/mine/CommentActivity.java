/*
 * Declares a screen built on the plain-screen base that supplies only its title string and a start
 * helper carrying an order's id, info bean, order type and currency value.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.app.Activity;

import vip.hqq.hqq.bean.response.order.OrderInfoBean;
import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 评价订单: a plain screen (the first commit doesn't hold its content).
 */
public class CommentActivity extends PlainScreenActivity {

    public static void start(Activity context, String orderId, OrderInfoBean bean, String orderType, int gonaCurrency) {
        // The bean is passed straight to launch beside the plain values, each right after its
        // extra name.
        launch(context, CommentActivity.class, "order_id", orderId, "order_info", bean, "order_type", orderType, "gona_currency", gonaCurrency);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_comment;
    }
}
