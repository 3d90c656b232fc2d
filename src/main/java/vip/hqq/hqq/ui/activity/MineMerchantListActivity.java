package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 我的供应商: a plain screen (the first commit doesn't hold its content).
 */
public class MineMerchantListActivity extends PlainScreenActivity {

    public static void start(Context context, String coupon_no) {
        launch(context, MineMerchantListActivity.class, "coupon_no", coupon_no);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_mine_merchant_list;
    }
}
