package vip.hqq.hqq.ui.activity.mine;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 设置: a plain screen (the first commit doesn't hold its content).
 */
public class SettingActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, SettingActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_setting;
    }
}
