package vip.hqq.hqq.ui.activity.shopcart;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 购物车: a plain screen (the first commit doesn't hold its content).
 */
public class ShopCartActivity extends PlainScreenActivity {

    public static void start(Context context, String clearDeletedGoodsId) {
        launch(context, ShopCartActivity.class, "clear_deleted_goods_id", clearDeletedGoodsId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_shop_cart;
    }
}
