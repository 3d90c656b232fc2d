package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 绑定商户账号: a plain screen (the first commit doesn't hold its content).
 */
public class BindMerchantAccountActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, BindMerchantAccountActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_bind_merchant_account;
    }
}
