package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.bean.local.ShareBean;
import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 分享: a plain screen (the first commit doesn't hold its content).
 */
public class ShareTableActivity2 extends PlainScreenActivity {

    public static void start(Context context, ShareBean shareBean) {
        launch(context, ShareTableActivity2.class, "share_bean", shareBean);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_share_table2;
    }
}
