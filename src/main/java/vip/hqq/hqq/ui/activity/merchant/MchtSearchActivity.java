/*
 * start packs the condition, merchant info, request parameter and cart into extras that the plain
 * screen lists by key.
 */
package vip.hqq.hqq.ui.activity.merchant;

import android.content.Context;

import vip.hqq.hqq.bean.request.search.SearchConditionBean;
import vip.hqq.hqq.bean.response.merchant.MerchantCartResp;
import vip.hqq.hqq.bean.response.merchant.MerchantInfoResp;
import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 店内搜索: a plain screen (the first commit doesn't hold its content).
 */
public class MchtSearchActivity extends PlainScreenActivity {

    public static void start(Context context, SearchConditionBean conditionBean, MerchantInfoResp merchantInfoResp, String reqParam, MerchantCartResp merchantCartResp) {
        // Null arguments add no extra; each bean is stored as Serializable if it implements it,
        // otherwise as a JSON string.
        launch(context, MchtSearchActivity.class, "condition", conditionBean, "merchant_info", merchantInfoResp, "req_param", reqParam, "merchant_cart", merchantCartResp);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_mcht_search;
    }
}
