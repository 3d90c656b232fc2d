/*
 * Declares a screen built on the plain-screen base that supplies only its title string and a start
 * helper, which hands the email, check-code type, password-show type and origin to launch.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 验证码验证: a plain screen (the first commit doesn't hold its content).
 */
public class CodeIdentifyActivity extends PlainScreenActivity {

    public static void start(Context context, String email, int checkCodeType, int showPwdType, String from) {
        // Each value follows the extra name it is paired with, so reordering the arguments changes
        // which key a value is stored under.
        launch(context, CodeIdentifyActivity.class, "email", email, "check_code_type", checkCodeType, "show_pwd_type", showPwdType, "from", from);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_code_identify;
    }
}
