/*
 * Shows the WeChat login screen. initData sets the title, shows the unbound-account tip when the
 * launch extra asks for it, and creates the WeChat helper. The login button then hands off to that
 * helper. The screen closes itself when a LOGIN_SUCCESS event arrives and ignores every other
 * event.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.wxapi.WXPayHelper;

/**
 * The login screen: WeChat login. The WeChat answer reaches the main screen (WeiXinLoginResult),
 * which logs the store in; this screen closes on LOGIN_SUCCESS.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Intent extra read by initData; when it is true, the unbound-account tip is made visible.
     */
    public static final String EXTRA_MINI_PROGRAMME_FLAG = "extra_is_mini_programme_flag";

    /**
     * Set in initData and used by the login button's click listener.
     */
    private WXPayHelper wxApi;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * isMiniProgrammeFlag: opened because the WeChat account isn't bound to a store yet.
     */
    public static void start(Context context, boolean isMiniProgrammeFlag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_MINI_PROGRAMME_FLAG, isMiniProgrammeFlag);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_layout;
    }

    @Override
    public void initData() {
        setPageTitle(getString(R.string.login_title));
        // A missing extra counts as false, so a plain start(context) keeps the tip hidden.
        if (getIntent().getBooleanExtra(EXTRA_MINI_PROGRAMME_FLAG, false)) {
            findViewById(R.id.tv_login_unbound_tip).setVisibility(View.VISIBLE);
        }
        wxApi = new WXPayHelper(this);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the WeChat request; this screen does not read the answer itself and
                // waits for the LOGIN_SUCCESS event below.
                wxApi.login();
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onEvent(EventObj obj) {
        switch (obj.getEvent()) {
            case LOGIN_SUCCESS:
                // Closing on success returns the user to the screen that opened login.
                finish();
                break;
            default:
                break;
        }
    }
}
