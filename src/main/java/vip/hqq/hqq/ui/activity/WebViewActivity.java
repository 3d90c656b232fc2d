/*
 * start puts the URL and title in the intent. initData shows the title (empty when it is missing),
 * turns on JavaScript and DOM storage and loads the URL, and back walks the page history before
 * leaving the screen.
 */
package vip.hqq.hqq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.base.BaseActivity;

/**
 * Shows a web page under its title.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_webview_url";
    public static final String EXTRA_TITLE = "extra_webview_title";

    private WebView webView;

    public static void start(Context context, String webviewUrl, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, webviewUrl);
        intent.putExtra(EXTRA_TITLE, title);
        // Non-activity contexts need NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_webview_layout;
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setPageTitle(TextUtils.isEmpty(title) ? "" : title);
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onRefresh() {
        // Reloads whatever page is current, which is not necessarily the start URL.
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before initData has set webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
