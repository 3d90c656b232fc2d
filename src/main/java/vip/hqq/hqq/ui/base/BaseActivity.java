package vip.hqq.hqq.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.utils.dialog.LoadingDialog;

/**
 * Base of the app's screens. It puts the screen's layout under a title bar, over a state view
 * (loading / error / empty), binds it with ButterKnife and calls the hooks in this order:
 * initView, initListener, initData, initListeners, loadData (initListeners after initData: the
 * product detail screen sets up in initData what its initListeners uses). Messages sent to {@link #handler} arrive at
 * {@link #handleMessage(Message)}. The screen is registered on the EventBus unless it says
 * otherwise, and EventObj events arrive at {@link #onEvent(EventObj)}.
 * The screens name some hooks in two ways; the base calls both names.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** State view states: the content, loading, failed, no network, nothing to show. */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NET_ERROR = 3;
    public static final int STATE_EMPTY = 4;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    private Toolbar titleBar;
    private TextView stateView;
    private LoadingDialog loadingDialog;
    private boolean swipeBackEnabled = true;
    private float swipeStartX = -1;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLoginRequired() && !AppPrefs.getIsLogin(this)) {
            ActivityRouter.openLogin(this);
            finish();
            return;
        }
        if (isTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(wrap(getLayoutId()));
        ButterKnife.bind(this);
        initView();
        initViews();
        initListener();
        initData();
        initListeners();
        bindClickListeners();
        init();
        loadData();
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The title bar above the layout, and the state view over it. */
    private View wrap(int layoutId) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new Toolbar(this);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setTitleTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutId, content, true);
        stateView = addStateView(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NET_ERROR || state == STATE_ERROR) {
                    setViewState(STATE_LOADING);
                    onRetry();
                }
            }
        });
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** A hidden state view over the whole of parent; a tap on it runs onTap. Fragments share it. */
    static TextView addStateView(FrameLayout parent, View.OnClickListener onTap) {
        TextView stateView = new TextView(parent.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        stateView.setVisibility(View.GONE);
        stateView.setOnClickListener(onTap);
        parent.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    // ---- lifecycle hooks (empty unless the screen fills them) ----

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindClickListeners() {
    }

    public void initData() {
    }

    public void init() {
    }

    /** The screen's first request, after initData. */
    protected void loadData() {
    }

    /** Messages sent to {@link #handler}. */
    public void handleMessage(Message msg) {
    }

    /** Screens that only a logged-in store may see open the login instead. */
    protected boolean isLoginRequired() {
        return false;
    }

    /** A translucent status bar, the layout drawn under it. */
    protected boolean isTranslucent() {
        return false;
    }

    // ---- EventBus ----

    protected boolean useEventBus() {
        return needEventBus();
    }

    protected boolean needEventBus() {
        return isUseEventBus();
    }

    protected boolean isUseEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(EventObj event) {
        onEvent(event);
    }

    protected void onEvent(EventObj event) {
    }

    // ---- title bar and back ----

    public View getTitleBar() {
        return titleBar;
    }

    public Toolbar getToolbar() {
        return titleBar;
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void setTitleText(int titleRes) {
        setTitleText(getString(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setTitleText(titleRes);
    }

    public void setPageTitle(int titleRes) {
        setTitleText(titleRes);
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    /** Shows or hides the title bar's back arrow. */
    public void setBackEnabled(boolean enabled) {
        if (enabled) {
            titleBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        } else {
            titleBar.setNavigationIcon(null);
        }
    }

    /** The page's own back buttons. */
    public void goBack() {
        onBackAction();
    }

    /** The title bar's back arrow: the same as the back key unless the page says otherwise. */
    protected void onBackAction() {
        onNavigationBack();
    }

    protected void onNavigationBack() {
        onBackKeyPressed();
    }

    @Override
    public void onBackPressed() {
        onBackKeyPressed();
    }

    /** Back: the page's own exit when it overrides the default, else the default (finish). */
    protected void onBackKeyPressed() {
        if (shouldOverrideDefault()) {
            onExitPage();
        } else {
            super.onBackPressed();
        }
    }

    /** Leaving the page. */
    protected void onExitPage() {
        finish();
    }

    protected boolean shouldOverrideDefault() {
        return false;
    }

    // ---- swipe back: a swipe from the left edge over a third of the width goes back ----

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public void setSwipeBackEnable(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                boolean far = ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f;
                swipeStartX = -1;
                if (far) {
                    onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- state view ----

    private int state = STATE_CONTENT;

    public void setViewState(int state) {
        this.state = state;
        showState(stateView, state);
    }

    /** The state's text on the state view; the content state hides it. Fragments share it. */
    static void showState(TextView stateView, int state) {
        switch (state) {
            case STATE_LOADING:
                stateView.setText("加载中...");
                break;
            case STATE_NET_ERROR:
                stateView.setText("网络不给力，点击重试");
                break;
            case STATE_ERROR:
                stateView.setText("加载失败，点击重试");
                break;
            case STATE_EMPTY:
                stateView.setText("暂无数据");
                break;
            default:
                stateView.setVisibility(View.GONE);
                return;
        }
        stateView.setVisibility(View.VISIBLE);
    }

    public void showStateView(int state) {
        setViewState(state);
    }

    public void showLoading() {
        setViewState(STATE_LOADING);
    }

    public void hideLoading() {
        hideLoadingView();
    }

    /** Ends the loading state only: an empty or error state that the answer set stays. */
    public void hideLoadingView() {
        if (state == STATE_LOADING) {
            setViewState(STATE_CONTENT);
        }
    }

    public void showContent() {
        setViewState(STATE_CONTENT);
    }

    /** A tap on the error state: the page loads again. */
    protected void onRetry() {
        onReload();
    }

    protected void onReload() {
        reload();
    }

    protected void reload() {
        onRefresh();
    }

    public void onRefresh() {
        loadData();
    }

    // ---- loading dialog ----

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.buildLoadingDialog(this, null, true);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ApiClient.getInstance().cancel(this);
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
