package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.bean.local.BrowserBean;
import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 浏览器: a plain screen (the first commit doesn't hold its content).
 */
public class BrowserActivity extends PlainScreenActivity {

    public static void start(Context context, BrowserBean browserBean) {
        launch(context, BrowserActivity.class, "browser_bean", browserBean);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_browser;
    }
}
