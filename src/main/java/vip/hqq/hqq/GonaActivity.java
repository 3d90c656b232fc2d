package vip.hqq.hqq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vip.hqq.hqq.ui.activity.home.LaunchActivity;
import vip.hqq.hqq.ui.activity.home.LogoActivity;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.ui.fragment.HomeFragment;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.PrefsHelper;
import vip.hqq.hqq.utils.StringUtils;

/**
 * The main screen. At each start it shows the splash over itself: LaunchActivity with the saved
 * launch image when there is one, else LogoActivity (which asks for the permissions and loads that
 * image). A web address given to {@link #start} opens in the web view.
 */
public class GonaActivity extends BaseActivity {
    private static final int REQUEST_SPLASH = 4097;

    /** The store's supplier count, as the home page last loaded it. */
    public int merchantCount;

    /** Whether the splash had the launch image ready ("hasBitmap"). */
    private boolean hasBitmap;

    public static void start(Context context, String webUrl, int num) {
        Intent intent = new Intent(context, GonaActivity.class);
        intent.putExtra("extra_web_url", webUrl);
        intent.putExtra("extra_tab", num);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showSplash();
        }
    }

    @Override
    public void initView() {
        setSwipeBackEnabled(false);
        getTitleBar().setVisibility(View.GONE);
        // The home page goes into R.id.fl_content.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeFragment()).commit();
        }
    }

    @Override
    public void initData() {
        openWebUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openWebUrl(intent);
    }

    private void showSplash() {
        boolean saved = PrefsHelper.getBitmap(this, "launchImage", null) != null;
        Intent intent = new Intent(this, saved ? LaunchActivity.class : LogoActivity.class);
        startActivityForResult(intent, REQUEST_SPLASH);
        overridePendingTransition(0, 0);
    }

    private void openWebUrl(Intent intent) {
        String webUrl = intent.getStringExtra("extra_web_url");
        if (!StringUtils.isEmpty(webUrl)) {
            ActivityRouter.openWebView(this, webUrl, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPLASH && data != null) {
            hasBitmap = data.getBooleanExtra("hasBitmap", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_gona_layout;
    }
}
