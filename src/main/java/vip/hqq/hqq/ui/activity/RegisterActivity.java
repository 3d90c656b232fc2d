package vip.hqq.hqq.ui.activity;

import android.app.Activity;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 注册: a plain screen (the first commit doesn't hold its content).
 */
public class RegisterActivity extends PlainScreenActivity {

    public static void start(Activity context, int requestCode) {
        context.startActivityForResult(intent(context, RegisterActivity.class), requestCode);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_register;
    }
}
