/*
 * start stores the merchant id and the search keyword as string extras; a null keyword adds no
 * extra, so only the id is listed.
 */
package vip.hqq.hqq.ui.activity.merchant;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 供应商详情: a plain screen (the first commit doesn't hold its content).
 */
public class MerchantDetailActivity extends PlainScreenActivity {

    public static void start(Context context, String merchantId, String searchMerchantKeyword) {
        launch(context, MerchantDetailActivity.class, "merchant_id", merchantId, "search_merchant_keyword", searchMerchantKeyword);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_merchant_detail;
    }
}
