package vip.hqq.hqq.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.utils.dialog.LoadingDialog;

/**
 * Base of the app's fragments. It inflates the layout over a state view (loading / error / empty),
 * binds it with ButterKnife and calls the hooks in this order: the arguments, initPresenters,
 * initData, the listeners, then (when first shown) onLazyLoad, whose default is the first
 * onRefreshRequested. A tap on the error state calls onRefreshRequested again. EventObj events
 * arrive at {@link #handleEvent(EventObj)} when the fragment asks for the EventBus.
 * The fragments name some hooks in two ways; the base calls both names.
 */
public abstract class BaseFragment extends Fragment {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NET_ERROR = 3;
    public static final int STATE_EMPTY = 4;

    private TextView stateView;
    private int state = STATE_CONTENT;
    private LoadingDialog loadingDialog;
    private boolean lazyLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), root, true);
        stateView = BaseActivity.addStateView(root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NET_ERROR || state == STATE_ERROR) {
                    showPageState(STATE_LOADING);
                    onRefreshRequested();
                }
            }
        });
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            onArgumentsParsed(args);
            readSearchCondition(args);
            initData(args);
        }
        initPresenters();
        initData();
        initListener();
        bindListeners();
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lazyLoaded = false;
        if (getUserVisibleHint() && !isHidden()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!lazyLoaded && getView() != null) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    // ---- hooks (empty unless the fragment fills them) ----

    protected int getLayoutId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void onArgumentsParsed(Bundle args) {
    }

    protected void readSearchCondition(Bundle argument) {
    }

    protected void initData(Bundle arguments) {
    }

    public void initPresenters() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void bindListeners() {
    }

    /** The first time the fragment is shown. */
    public void onLazyLoad() {
        onRefreshRequested();
    }

    /** The page's data is wanted (first show, or a tap on the error state). */
    protected void onRefreshRequested() {
    }

    public void onPauseView() {
    }

    public void onStopView() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopView();
    }

    // ---- EventBus ----

    protected boolean isRegisterEventBus() {
        return isEventBusEnabled();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(EventObj event) {
        handleEvent(event);
    }

    protected void handleEvent(EventObj event) {
    }

    // ---- state view and loading dialog ----

    public void showPageState(int state) {
        this.state = state;
        BaseActivity.showState(stateView, state);
    }

    public void showContent() {
        showPageState(STATE_CONTENT);
    }

    public void showProgress() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.buildLoadingDialog(getActivity(), null, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
