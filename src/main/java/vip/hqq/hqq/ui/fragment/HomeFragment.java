/*
 * Drives the home screen. It asks GuidePresenter for the home data, using coordinates from a saved
 * location or zeros, and fills a header above a one-page list of low-price products; the header
 * holds banners, purchase and savings figures shown as rolling digits, the last order with a
 * reorder button, and a price-comparison card. While skuIds is non-empty, a single-thread
 * scheduler fires every 2.5 s and requests the next sku's comparison, which addCompareItem appends
 * as a ViewFlipper page. Long-pressing a product starts a three-dialog price feedback chain that
 * passes its data through inputPrice, inputMerchant and selectedItem. merchantCount from the last
 * response decides whether search, scan and message go ahead or send the user to the merchant
 * list. initPresenters must run before bindListeners, which uses the adapter, header views and
 * dialogs it builds.
 */
package vip.hqq.hqq.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.GonaActivity;
import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.contract.HomeDataView;
import vip.hqq.hqq.presenter.contract.LoginView;
import vip.hqq.hqq.presenter.contract.GuideView;
import vip.hqq.hqq.presenter.contract.MerchantView;
import vip.hqq.hqq.presenter.contract.WxLoginPresenter;
import vip.hqq.hqq.presenter.AccountPresenter;
import vip.hqq.hqq.presenter.OrderPresenter;
import vip.hqq.hqq.presenter.PriceFeedbackPresenter;
import vip.hqq.hqq.presenter.GuidePresenter;
import vip.hqq.hqq.bean.CancelReason;
import vip.hqq.hqq.bean.ConfirmCancelBean;
import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.LocationBean;
import vip.hqq.hqq.bean.local.WeiXinLoginResult;
import vip.hqq.hqq.bean.request.home.HomeLocationBeanReq;
import vip.hqq.hqq.bean.response.home.HomeCompareSkuBean;
import vip.hqq.hqq.bean.response.home.HomeItemBean;
import vip.hqq.hqq.bean.response.home.HomeNewResp;
import vip.hqq.hqq.bean.response.home.HomeNumBean;
import vip.hqq.hqq.bean.response.mine.WXLoginResp;
import vip.hqq.hqq.bean.response.order.OrderDetailResp;
import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;
import vip.hqq.hqq.core.json.JsonParser;
import vip.hqq.hqq.core.log.Logger;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.ui.adapter.HomeAdapter;
import vip.hqq.hqq.ui.base.BaseFragment;
import vip.hqq.hqq.utils.permission.callback.PermissionCallback;
import vip.hqq.hqq.utils.permission.PermissionDialogBuilder;
import vip.hqq.hqq.utils.permission.Permission;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.view.HomeClearSearchEditText;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.view.loadmore.CustomLoadMoreView;
import vip.hqq.hqq.view.banner.ImgPagerView;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.ScrollBanner;
import vip.hqq.hqq.widget.observablesview.ObservableRecyclerView;
import vip.hqq.hqq.widget.observablesview.ObservableScrollViewCallbacks;
import vip.hqq.hqq.widget.observablesview.ScrollState;

/**
 * Acts as the view for the presenters it creates, so home, login, order, merchant and feedback
 * callbacks all arrive at this one fragment; callbacks it has no use for have empty bodies. It
 * also takes view clicks, the adapter's load-more requests and the runtime permission results for
 * the scanner.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, HomeDataView, LoginView, GuideView, MerchantView, PermissionCallback {
    @BindView(R.id.rlv_home)
    ObservableRecyclerView mRlvHome;
    @BindView(R.id.msrl_home)
    MySwipeRefreshLayout mMsrlHome;
    @BindView(R.id.iv_home_logo)
    ImageView mIvHomeLogo;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.toolbar_home)
    Toolbar mToolbarHome;
    /**
     * Inflated once in initHeaderViews and reused after that: bindParityInfo takes it out of the
     * adapter and adds it back on every home load.
     */
    private View headerView;
    private ImgPagerView bannerPager;
    private TextView monthPurchaseText;
    private TextView merchantCountText;
    private TextView notOrderMerchantText;
    private TextView joinDayText;
    private ImageView addMerchantButton;
    private ImageView addNotOrderButton;
    private TextView buyAgainMoneyText;
    /**
     * Holds up to five thumbnails of the last order's products, rebuilt by bindParityInfo when the
     * response lists images.
     */
    private LinearLayout buyAgainImagesLayout;
    private SuperTextView buyAgainButton;
    private ImageView verticalImage;
    /**
     * Its first child is verticalItemView, filled from the home response. Later children are pages
     * appended by addCompareItem as the ticker runs.
     */
    private ViewFlipper verticalFlipper;
    @BindView(R.id.iv_home_scan)
    ImageView mIvHomeScan;
    @BindView(R.id.cse_home_search)
    HomeClearSearchEditText mCseHomeSearch;
    private HomeAdapter homeAdapter;
    /**
     * Set when the red packet screen is opened from onHomeLoaded, so later loads do not open it
     * again. onPause clears it, so a load after the fragment returns to the foreground may open it
     * once more.
     */
    private boolean redPacketShown = false;
    /**
     * True from the merchant dialog's confirm until the feedback request answers or fails. The
     * dismiss listener reads it to tell a confirmed submit from a plain dismissal, which submits
     * the price with an empty merchant.
     */
    private boolean priceFeedbackPending = false;

    /**
     * Sku ids taken from compare_info.sku_list on each home load, in response order. flipRunnable
     * cycles through them; onHomeLoaded clears the list before refilling it.
     */
    private List<String> skuIds= new ArrayList<>();

    /**
     * Views inside verticalItemView, the flipper's first page, refilled by bindParityInfo from
     * compare_info.compare_sku. Each merchant row has a name, a price, a currency symbol and a
     * note that replaces the price for users whose verify status is -1.
     */
    private TextView firstMchtName,firstPrice;
    private TextView secondMchtName,secondPrice;
    private TextView thirdMchtName,thirdPrice;
    private TextView firstCurrencySymbol,secondCurrencySymbol,thirdCurrencySymbol;
    private TextView firstPriceNote,secondPriceNote,thirdPriceNote;
    /**
     * The three merchant rows of the first page; bindParityInfo shows as many as compare_sku.list
     * has entries, up to three.
     */
    private LinearLayout firstPriceLayout,secondPriceLayout,thirdPriceLayout;

    /**
     * Index into skuIds of the sku last requested by the ticker. It wraps to 0 when it reaches
     * skuIds.size(), and onHomeLoaded resets it.
     */
    private int flipIndex = 0;
    /**
     * Created without a looper argument, so it is bound to the thread that constructs the
     * fragment. flipRunnable sends it message 0 from the scheduler thread when flipIndex wraps,
     * and the trim of flipper children then runs on the handler's thread instead.
     */
    private Handler flipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.debug("gaojianhui","handleMessage");
            // Keeps only the newest child. addCompareItem adds one page per tick, so without this
            // trim the flipper grows by one view every 2.5 s. The ticker keeps its 2.5 s pace.
            if (verticalFlipper.getChildCount() > 1) {
                verticalFlipper.removeViews(0,verticalFlipper.getChildCount() - 1);
            }
        }
    };
    /**
     * The first flipper page. onHomeLoaded removes all pages and adds this one back, so every new
     * response starts the flipper from it.
     */
    private View verticalItemView;
    private View headerLineView;

    /**
     * The feedback chain: priceFeedbackDialog opens priceInputDialog, whose confirm opens
     * merchantDialog, whose confirm or dismissal submits the feedback.
     */
    private CustomDialog priceFeedbackDialog;
    private CustomDialog priceInputDialog;
    private CustomDialog merchantDialog;
    /**
     * Edit fields and error icons looked up from each dialog's own views right after the dialog is
     * built.
     */
    private EditText priceInput,merchantInput;
    private ImageView priceErrorIcon,merchantErrorIcon;
    /**
     * Hides an error icon 2000 ms after it was shown: what 0 is sent by the price step and what 1
     * by the merchant step. After the switch, the price icon is hidden for either code.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (priceErrorIcon != null) {
                        priceErrorIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (merchantErrorIcon != null) {
                        merchantErrorIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            if (priceErrorIcon != null) {
                priceErrorIcon.setVisibility(View.INVISIBLE);
            }
        }
    };
    private boolean isMerchantStep;
    /**
     * The checked price from priceInputDialog and the trimmed merchant text from merchantDialog,
     * both read when the feedback is tracked and submitted.
     */
    private String inputPrice,inputMerchant;
    /**
     * The last response passed to onHomeLoaded. The reorder button and the first flipper page read
     * it when clicked, not when bound.
     */
    private HomeNewResp homeResp;
    /**
     * The list item long-pressed most recently. The dialogs read its sku_info at submit time, so
     * it must still be set when the chain finishes.
     */
    private HomeItemBean selectedItem;

    /**
     * Two alternatives: bindParityInfo shows one and hides the other, depending on whether the
     * parsed savings total is above zero.
     */
    private RelativeLayout notOrderLayout,topNumLayout;
    /**
     * Made in initPresenters. All of them except accountPresenter are attached to this fragment as
     * their view.
     */
    private PriceFeedbackPresenter priceFeedbackPresenter;
    private OrderPresenter orderPresenter;
    private WxLoginPresenter wxLoginPresenter;
    private AccountPresenter accountPresenter;
    private GuidePresenter homePresenter;
    /**
     * Coordinates sent with each home load. It stays null until loadWithLocation or
     * handleLocationFail creates it, and loadHome passes it on as it is.
     */
    private HomeLocationBeanReq locationReq;
    private LinearLayout buyAgainLayout;
    /**
     * Copied from parity_info.merchantNumber on each load. A value of 0 makes search, scan,
     * message and the merchant count texts show a tip and open the merchant list instead.
     */
    private int merchantCount;
    private CustomDialog verifyDialog;
    /**
     * savePrice with its commas removed; for example "1,200.50" becomes "1200.50", which is parsed
     * to choose which header row shows.
     */
    private String savePriceDigits = "";
    /**
     * Digits of purchaseSavePrice with commas and dots removed, left-padded with "0" to ten
     * entries; for example "1,234.56" gives 1,2,3,4,5,6, which padding turns into
     * 0,0,0,0,1,2,3,4,5,6.
     */
    private List<String> purchaseDigits = new ArrayList<>();
    /**
     * The ten digit wheels in header order. Index i shows purchaseDigits at index i.
     */
    private List<ScrollBanner> bannerList = new ArrayList<>();
    /**
     * Ten digit wheels from the header. bindSavePriceBanners collects them into bannerList each
     * time it runs.
     */
    private ScrollBanner scrollBannerOne,scrollBannerTwo,scrollBannerThree,scrollBannerFour,scrollBannerFive,scrollBannerSix,scrollBannerSeven,scrollBannerEight,scrollBannerNine,scrollBannerTen;

    /**
     * Restarts the banner and the comparison ticker. setFlipping(true) schedules nothing while
     * skuIds is empty or a scheduler already runs, so calling it here is harmless before the first
     * load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
        setFlipping(this,true);
    }

    /**
     * Stops the banner and the ticker while the screen is hidden. Clearing redPacketShown lets the
     * next load open the red packet again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        redPacketShown = false;
        setFlipping(this,false);
        Logger.debug("gaojianhui","onPause");
    }

    /**
     * Stops the ticker before the view hierarchy is torn down, so no further ticks request
     * comparisons for flipper pages that are going away.
     */
    @Override
    public void onDestroyView() {
        setFlipping(this,false);
        Logger.debug("gaojianhui","onDestroyView");
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fr_home_new_layout;
    }

    /**
     * Reloads the first page when the base fragment asks for a refresh. It passes hadToast as
     * true, while the swipe gesture passes false.
     */
    @Override
    protected void onRefreshRequested() {
        loadHome("1");
    }

    /**
     * Reports that this fragment wants EventBus events, which feed handleEvent and
     * onEventReceived.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onArgumentsParsed(Bundle args) {

    }

    /**
     * A login or logout refreshes the search hint and reloads page 1. Location events pass their
     * LocationBean on, and REFRESH_HOME_PAGE reloads. Other event types are ignored.
     */
    @Override
    protected void handleEvent(EventObj event) {
        switch (event.getEvent()) {
            case LOGIN_SUCCESS:
                updateSearchHint();
                loadHome("1");
                break;
            case LOGIN_OUT:
                updateSearchHint();
                loadHome("1");
                break;
            case LOCATION_SUCCESS:
                handleLocation((LocationBean) event.getData());
                break;
            case LOCATION_FAIL:
                handleLocationFail((LocationBean) event.getData());
                break;
            case REFRESH_HOME_PAGE:
                loadHome("1");
                break;
        }
    }

    /**
     * Only the first fix starts a load with coordinates; later fixes are ignored here.
     */
    private void handleLocation(LocationBean locationBean) {
        if (locationBean.isFirstLocation) {
            loadWithLocation();
        }
    }

    /**
     * Reads the coordinates from the address saved in AppPrefs as JSON and loads page 1 with them.
     * With nothing saved, it takes the same path as a failed first fix and loads with 0,0.
     */
    private void loadWithLocation() {
        if (locationReq == null) {
            locationReq = new HomeLocationBeanReq();
        }
        String liveAddress = AppPrefs.getLocationAddress(getActivity());
        if(!StringUtils.isEmpty(liveAddress)){
            LocationBean bean = JsonParser.fromJson(liveAddress, LocationBean.class);
            locationReq.lng = bean.Longitude + "";
            locationReq.lat = bean.Latitude + "";
            loadHome("1");
        } else {
            // A synthetic first-location bean, so handleLocationFail does not skip it.
            LocationBean bean = new LocationBean();
            bean.isFirstLocation = true;
            handleLocationFail(bean);
        }
        // The location client is registered and started in both cases, after the load above has
        // already been requested.
        GonaApplication.locationClient.registerListener(GonaApplication.locationListener);
        GonaApplication.locationClient.start();
    }

    /**
     * On a failed first fix, the home still loads, with lat and lng set to "0". Failures that are
     * not the first are ignored.
     */
    private void handleLocationFail(LocationBean locationBean) {
        if (locationBean.isFirstLocation) {
            if (locationReq == null) {
                locationReq = new HomeLocationBeanReq();
            }
            locationReq.lat = "0";
            locationReq.lng = "0";
            loadHome("1");
        }
    }

    /**
     * Needs initPresenters to have run: the reorder button, add buttons, count texts, adapter and
     * dialogs used here are all created there.
     */
    @Override
    public void bindListeners() {
        buyAgainButton.setOnClickListener(this);
        mCseHomeSearch.setOnClickListener(this);
        addMerchantButton.setOnClickListener(this);
        addNotOrderButton.setOnClickListener(this);
        merchantCountText.setOnClickListener(this);
        notOrderMerchantText.setOnClickListener(this);
        mMsrlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeWithRefresh("1",false);
            }
        });
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap records the item for tracking and opens its product page by spu and sku
                // id.
                HomeItemBean item = homeAdapter.getItem(position);
                trackTodayDiscovery(item);
                ActivityRouter.openProductDetail(getActivity(), item.sku_info.getSpu_id(), item.sku_info.getSku_id(), null);
            }
        });
        homeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A verify status of -1 blocks feedback with a toast. An empty status or any other
                // value remembers the item for the later dialogs and opens the feedback dialog.
                // Returning true keeps the long press from also counting as a tap.
                if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity())) && AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                    ToastUtils.showError(getActivity(), "认证后可吐槽价格");
                } else {
                    selectedItem = homeAdapter.getItem(position);
                    priceFeedbackDialog.show();
                    trackPriceFeedbackClick(selectedItem);
                }
                return true;
            }
        });
        mIvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no merchants yet, the message button shows a tip and opens the merchant
                // list instead.
                if (merchantCount == 0) {
                    ToastUtils.showTip(GonaApplication.getContext(),"您目前还没有供应商\n快去添加吧");
                    ActivityRouter.openMineMerchantList(getActivity(), null);
                } else {
                    ActivityRouter.openMessage(getActivity());
                }
            }
        });
        mIvHomeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantCount == 0) {
                    ToastUtils.showTip(GonaApplication.getContext(),"您目前还没有供应商\n快去添加吧");
                    ActivityRouter.openMineMerchantList(getActivity(), null);
                } else {
                    // With the permission granted, the scan is tracked and the camera is opened as
                    // a probe. If the probe fails, a permission dialog is shown rather than the
                    // scanner.
                    if (PermissionDialogBuilder.hasPermissions(getActivity(), Manifest.permission.CAMERA)) { //有相机权限
                        trackScan();
                        if (isCameraAvailable()) { //可用
                            ActivityRouter.openCaptureCode(getActivity());
                        } else {
                            requestCameraPermission();
                        }
                    } else {
                        // Without the permission it asks at runtime with request code 4102. The
                        // answer comes back through onRequestPermissionsResult, which forwards
                        // only that code.
                        PermissionDialogBuilder.requestPermissions(HomeFragment.this, 4102, Manifest.permission.CAMERA);
                    }
                }
            }
        });
    }
    /**
     * The left button dismisses the dialog and tracks the refusal. The right button tracks the
     * choice, opens authentication with source "auth_from_mine" and then dismisses.
     */
    private void initVerifyDialog() {
        verifyDialog = DialogFactory.buildNormalDialog(getActivity(), "", "还差最后一步就可查看所有报价",
                "不需要低价", "去认证看价格", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyDialog.dismiss();
                        trackNotVerify();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackGotoVerify();
                        ActivityRouter.openAuthenticationIfLoggedIn(getActivity(), "auth_from_mine");
                        verifyDialog.dismiss();
                    }
                });
    }

    private void trackGotoVerify() {
        JSONObject jsonObject = new JSONObject();
        TrackUtils.track(getActivity(), "click_goto_verify", jsonObject);
    }

    private void trackNotVerify() {
        JSONObject jsonObject = new JSONObject();
        TrackUtils.track(getActivity(), "click_not_verify", jsonObject);
    }

    /**
     * Dispatches the clicks registered in bindListeners by view id. Ids not listed fall through
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_login:
                if (!AppPrefs.getIsLogin(getActivity())) {
                    ActivityRouter.openLogin(getActivity());//登录注册页面
                }
                break;
            case R.id.cse_home_search://搜索界面跳转
                if (merchantCount == 0) {
                    ToastUtils.showTip(GonaApplication.getContext(),"您目前还没有供应商\n快去添加吧");
                    ActivityRouter.openMineMerchantList(getActivity(), null);
                } else {
                    ActivityRouter.openSearch(getActivity(), null, "home");
                }
                break;
            case R.id.stv_home_buy_again://再来一单
                // Reordering needs a loaded response whose last order has an id; otherwise the tap
                // does nothing.
                if (homeResp != null && homeResp.last_order != null && homeResp.last_order.order_id != null) {
                    orderPresenter.buyAgain(getActivity(), homeResp.last_order.order_id);
                }
                break;
            // Both add buttons open the merchant list only for a logged-in user, and the tap is
            // tracked first.
            case R.id.home_top_num_add:
            case R.id.home_top_num_not_order_add://跳转我的供应商
                if (AppPrefs.getIsLogin(getActivity())) {
                    trackMyMerchantClick();
                    ActivityRouter.openMineMerchantList(getActivity(), null);
                }
                break;
            // With merchants, the list opens with the argument "1"; with none, it opens with null
            // after the tip.
            case R.id.home_top_num_mcht_num:
            case R.id.home_mcht_num_not_order:
                if (merchantCount == 0) {
                    ToastUtils.showTip(GonaApplication.getContext(),"您目前还没有供应商\n快去添加吧");
                    ActivityRouter.openMineMerchantList(getActivity(), null);
                } else {
                    ActivityRouter.openMineMerchantList(getActivity(), "1");
                }
                break;
        }
    }

    private void trackMyMerchantClick() {
        JSONObject jsonObject = new JSONObject();
        TrackUtils.track(getActivity(), "home_click_myMerchant", jsonObject);
    }

    /**
     * Stops the refresh spinner and clears priceFeedbackPending, so the flag does not stay set
     * after a failed request.
     */
    @Override
    public void onRequestError(String message, int statusCode) {
        if (mMsrlHome != null) {
            mMsrlHome.setRefreshing(false);
        }
        if (priceFeedbackPending) {
            priceFeedbackPending = false;
        }
        ToastUtils.showError(getActivity(), message);
        // A status of -1 also switches the page to the network-error state; other codes only show
        // the toast.
        if (statusCode == -1) {
            showPageState(STATE_NET_ERROR);
        }
    }

    @Override
    public void showLoadingState() {
        showProgress();
    }

    @Override
    public void hideLoadingState() {
        hideProgress();
    }

    /**
     * Creates and attaches the presenters, then builds the search hint, the list, the header views
     * and the four dialogs. It relies on the bound views already being set, since updateSearchHint
     * and initRecyclerView use them.
     */
    @Override
    public void initPresenters() {
        homePresenter = new GuidePresenter();
        homePresenter.attachView(this);

        wxLoginPresenter = new WxLoginPresenter(getActivity());
        wxLoginPresenter.attachView(this);

        orderPresenter = new OrderPresenter();
        orderPresenter.attachView(this);

        accountPresenter = new AccountPresenter(getActivity());

        priceFeedbackPresenter = new PriceFeedbackPresenter();
        priceFeedbackPresenter.attachView(this);

        updateSearchHint();

        initRecyclerView();

        initHeaderViews();

        initPriceFeedbackDialog();
        initPriceInputDialog();
        initMerchantDialog();
        initVerifyDialog();

    }

    /**
     * Inflates the header with no parent; the adapter gets it later in bindParityInfo. Every
     * header field the rest of the fragment uses is looked up here, so these views are null until
     * this method has run.
     */
    private void initHeaderViews() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_layout,null);
        headerLineView = headerView.findViewById(R.id.view_line_banner);
        bannerPager = (ImgPagerView) headerView.findViewById(R.id.ipv_home_banner);
        monthPurchaseText = (TextView) headerView.findViewById(R.id.home_top_num_month);
        merchantCountText = (TextView) headerView.findViewById(R.id.home_top_num_mcht_num);
        notOrderMerchantText = (TextView) headerView.findViewById(R.id.home_mcht_num_not_order);
        joinDayText = (TextView) headerView.findViewById(R.id.tv_join_day);
        addMerchantButton = (ImageView) headerView.findViewById(R.id.home_top_num_add);
        addNotOrderButton = (ImageView) headerView.findViewById(R.id.home_top_num_not_order_add);
        buyAgainMoneyText = (TextView) headerView.findViewById(R.id.tv_buy_again_money);
        buyAgainImagesLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_buy_again_images);
        buyAgainButton = (SuperTextView) headerView.findViewById(R.id.stv_home_buy_again);

        verticalFlipper = (ViewFlipper) headerView.findViewById(R.id.vf_vertical_scroll);
        // The first flipper page is inflated here, and its child views are kept in fields so
        // bindParityInfo can refill them without inflating again.
        verticalItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_vertical_scroll, null);
        verticalFlipper.addView(verticalItemView);
        verticalImage = (ImageView) verticalItemView.findViewById(R.id.iv_vertical_view_image);

        firstMchtName = (TextView) verticalItemView.findViewById(R.id.tv_first);
        firstPrice = (TextView) verticalItemView.findViewById(R.id.tv_first_price);
        firstPriceNote = (TextView) verticalItemView.findViewById(R.id.tv_first_price_);
        firstCurrencySymbol = (TextView) verticalItemView.findViewById(R.id.tv_currency_symbol_first);
        secondCurrencySymbol = (TextView) verticalItemView.findViewById(R.id.tv_currency_symbol_second);
        thirdCurrencySymbol = (TextView) verticalItemView.findViewById(R.id.tv_currency_symbol_third);

        secondMchtName = (TextView) verticalItemView.findViewById(R.id.tv_second);
        secondPrice = (TextView) verticalItemView.findViewById(R.id.tv_second_price);
        secondPriceNote = (TextView) verticalItemView.findViewById(R.id.tv_second_price_);

        thirdMchtName = (TextView) verticalItemView.findViewById(R.id.tv_third);
        thirdPrice = (TextView) verticalItemView.findViewById(R.id.tv_third_price);
        thirdPriceNote = (TextView) verticalItemView.findViewById(R.id.tv_third_price_);

        verticalItemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reads homeResp at click time, so it expects a loaded response with
                // compare_info.compare_sku.sku_info.
                ActivityRouter.openProductDetail(getActivity(),homeResp.compare_info.compare_sku.sku_info.getSpu_id(),homeResp.compare_info.compare_sku.sku_info.getSku_id(),null);
            }
        });

        // The ten digit wheels, from most to least significant place, matching the order of
        // purchaseDigits.
        scrollBannerOne = (ScrollBanner) headerView.findViewById(R.id.mv_one);
        scrollBannerTwo = (ScrollBanner) headerView.findViewById(R.id.mv_two);
        scrollBannerThree = (ScrollBanner) headerView.findViewById(R.id.mv_three);
        scrollBannerFour = (ScrollBanner) headerView.findViewById(R.id.mv_four);
        scrollBannerFive = (ScrollBanner) headerView.findViewById(R.id.mv_five);
        scrollBannerSix = (ScrollBanner) headerView.findViewById(R.id.mv_six);
        scrollBannerSeven = (ScrollBanner) headerView.findViewById(R.id.mv_seven);
        scrollBannerEight = (ScrollBanner) headerView.findViewById(R.id.mv_eight);
        scrollBannerNine = (ScrollBanner) headerView.findViewById(R.id.mv_nine);
        scrollBannerTen = (ScrollBanner) headerView.findViewById(R.id.mv_ten);

        // Rows switched by bindParityInfo: the totals row, the not-ordered row and the last-order
        // block.
        notOrderLayout = (RelativeLayout) headerView.findViewById(R.id.rl_home_not_order);
        topNumLayout = (RelativeLayout) headerView.findViewById(R.id.rl_home_top_num);
        buyAgainLayout = (LinearLayout) headerView.findViewById(R.id.ll_buy_again);

        firstPriceLayout = (LinearLayout) headerView.findViewById(R.id.ll_first);
        secondPriceLayout = (LinearLayout) headerView.findViewById(R.id.ll_second);
        thirdPriceLayout = (LinearLayout) headerView.findViewById(R.id.ll_third);

    }

    /**
     * Sets the search field's left icon and its hint; the same hint string is used whether or not
     * the user is logged in.
     */
    private void updateSearchHint() {
        mCseHomeSearch.setDrawableLeft(R.mipmap.ic_home_search_left);
        if (AppPrefs.getIsLogin(getActivity())) {
            mCseHomeSearch.setHint(getString(R.string.home_search_top_not_login_hint));
        } else {
            mCseHomeSearch.setHint(getString(R.string.home_search_top_not_login_hint));
        }
    }

    /**
     * Sets up the list with a vertical layout and an empty HomeAdapter that calls this fragment
     * for load-more and preloads three items before the end.
     */
    private void initRecyclerView() {
        // 下拉加载时SwipeRefreshLayout距离顶部的距离以及旋转出现的位置
        mMsrlHome.setProgressViewOffset(false, 80, 160);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlvHome.setLayoutManager(layoutManager);
        //创建适配器，并传入数据源
        homeAdapter = new HomeAdapter(R.layout.item_home_layout, new ArrayList<HomeItemBean>());
        // 设置加载更多视图
        homeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // 把加载更多监听器绑定到recyclerview上
        homeAdapter.setOnLoadMoreListener(this, mRlvHome);
        // 提前加载，到底之前3项前进行加载分页数据
        homeAdapter.setPreLoadNumber(3);
        mRlvHome.setAdapter(homeAdapter);
        // Keeps the header visible together with the empty view, so an empty product list still
        // shows the banners and totals.
        homeAdapter.setHeaderAndEmpty(true);
        // Switches the toolbar by scroll offset: at 20 or more, the logo and message icon hide and
        // the toolbar turns white. Below 20 the icons show on a transparent toolbar; the two lower
        // branches do the same thing. For example, scrollY 25 gives white and scrollY 15 gives
        // transparent.
        mRlvHome.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                if (scrollY >= 20) {
                    mIvHomeLogo.setVisibility(View.GONE);
                    mIvMessage.setVisibility(View.GONE);
                    mToolbarHome.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (scrollY >= 10) {
                    mIvHomeLogo.setVisibility(View.VISIBLE);
                    mIvMessage.setVisibility(View.VISIBLE);
                    mToolbarHome.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    mIvHomeLogo.setVisibility(View.VISIBLE);
                    mIvMessage.setVisibility(View.VISIBLE);
                    mToolbarHome.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

            }

            @Override
            public void onDownMotionEvent() {

            }


            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    /**
     * Does nothing until initPresenters has created homePresenter. The result arrives in
     * onHomeLoaded or onRequestError.
     */
    public void loadHome(String page) {
        if (homePresenter != null) {
            homePresenter.loadHomeData(this,getActivity(), page, locationReq,true);
        }
    }

    /**
     * Same as loadHome but lets the caller choose hadToast; the swipe refresh passes false.
     */
    public void loadHomeWithRefresh(String page,boolean hadToast) {
        if (homePresenter != null) {
            homePresenter.loadHomeData(this,getActivity(), page, locationReq,hadToast);
        }
    }

    @Override
    public void showToast(String message, int statusCode) {
        ToastUtils.showMessage(getActivity(), message);
    }
    /**
     * Applies a new home response: it resets the comparison flipper, updates the red dot, stops
     * the refresh spinner, saves the city, rebuilds the header, stores merchantCount, replaces the
     * product list and restarts the ticker for the new sku ids.
     */
    @Override
    public void onHomeLoaded(HomeNewResp rsp) {
        homeResp = rsp;
        showContent();

        // The ticker is stopped before the flipper is reset, so a tick cannot append a page from
        // the old sku list while skuIds and flipIndex are being rebuilt.
        setFlipping(this,false);
        verticalFlipper.removeAllViews();
        verticalFlipper.addView(verticalItemView);
        skuIds.clear();
        if (verticalFlipper.isFlipping()) {
            verticalFlipper.stopFlipping();
        }
        flipIndex = 0;
        // With no saved red-tip value, a logged-in user gets the mine red dot; with a saved value,
        // the dot is dismissed. A logged-out user with no saved value gets neither event.
        if (TextUtils.isEmpty(AppPrefs.getMineRecommendRedTip())) {
            if (AppPrefs.getIsLogin(GonaApplication.getContext())) {
                EventBusUtils.post(new EventObj(EventType.MINE_RED_DOT, ""));
            }
        } else {
            EventBusUtils.post(new EventObj(EventType.MINE_RED_DOT_DISMISS, ""));
        }

        // Makes the swipe layout visible and usable again and ends any running refresh animation.
        mMsrlHome.setVisibility(View.VISIBLE);
        mMsrlHome.setEnabled(true);
        mMsrlHome.setRefreshing(false);
        saveCityInfo(rsp);
        bindParityInfo(rsp);
        // merchantCount is also copied to the hosting activity when it is a GonaActivity, so other
        // screens can read the same count.
        if (rsp != null && rsp.parity_info != null) {
            merchantCount = rsp.parity_info.merchantNumber;
            if (getActivity() instanceof GonaActivity) {
                ((GonaActivity) getActivity()).merchantCount = rsp.parity_info.merchantNumber;
            }
        }
        // page, size and total are overwritten before use, so the response always counts as page 1
        // of 20. For example, 12 products: 12 < 20 ends load-more, then setNewData replaces the
        // list. An empty or missing list shows the empty view instead.
        if (rsp.low_price_product != null && rsp.low_price_product.size() > 0) {
            rsp.page = "1";
            rsp.size = "20";
            rsp.total = "20";

            if (rsp.low_price_product.size() < StringUtils.toInt(rsp.size)) {
                homeAdapter.loadMoreEnd();
            }
            if (StringUtils.toInt(rsp.page) == 1) {
                homeAdapter.setNewData(rsp.low_price_product);
            } else {
                homeAdapter.addData(rsp.low_price_product);
            }
            homeAdapter.loadMoreComplete();
        } else {
            //没有发现商品时展示
            showEmptyView();
        }

        // Collects the comparison sku ids in order; the ticker starts only if at least one was
        // found.
        if (rsp != null && rsp.compare_info != null && rsp.compare_info.sku_list != null && rsp.compare_info.sku_list.size() > 0) {
            for (int i = 0; i < rsp.compare_info.sku_list.size(); i++) {
                skuIds.add(rsp.compare_info.sku_list.get(i).sku_id);
            }
        }
        if (skuIds.size() > 0) {
            setFlipping(this,true);
        }
        // The red packet opens when is_bounced is "1" and it has not been opened since the last
        // onPause.
        if (rsp.redpacket_bounced != null && rsp.redpacket_bounced.is_bounced.equals("1") && !redPacketShown) {
            redPacketShown = true;
            ActivityRouter.openRedDisplay(getActivity(), rsp.redpacket_bounced);
        }
    }
    /**
     * Starts or stops the comparison ticker. Starting reuses one Runnable and creates a scheduler
     * only when none is running and skuIds has entries; stopping shuts the scheduler down and
     * clears the field.
     */
    private void setFlipping(BaseFragment fragment, boolean isFlipping) {
        if (isFlipping) {
            if (flipRunnable == null) {
                flipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Steps to the next sku and wraps at the end. With three ids, flipIndex
                        // starts at 0, so successive ticks request index 1, then 2, then 3 wraps
                        // to 0 and sends the trim message before requesting index 0. The cycle is
                        // therefore 1, 2, 0, 1, and so on.
                        flipIndex++;
                        if (flipIndex == skuIds.size()) {
                            flipIndex = 0;
                            flipHandler.sendEmptyMessage(0);
                        }
                        // skuIds is non-empty: the ticker only starts when there are ids.
                        homePresenter.loadCompareSku(fragment,getActivity(), skuIds.get(flipIndex));
                        Logger.debug("gaojianhui_vf",flipIndex + "   " + (skuIds.size() - 1 +"      " + verticalFlipper.getChildCount()));
                    }
                };
            }
            // Guards against a second fixed-rate schedule when setFlipping(true) is called again,
            // as onResume does, and against a ticker with no ids.
            if (flipScheduler == null && skuIds.size() > 0) {
                // The first tick runs at once with delay 0, then every 2500 ms on the executor's
                // single thread. The presenter call and the handler message therefore come from
                // that thread.
                flipScheduler = Executors.newSingleThreadScheduledExecutor();
                flipScheduler.scheduleAtFixedRate(flipRunnable, 0, 2500, TimeUnit.MILLISECONDS);
            }
        } else {
            // shutdown lets a tick that is already running finish but starts no new ones. Clearing
            // the field lets the next setFlipping(true) create a fresh executor, while
            // flipRunnable and flipIndex carry over.
            if (flipScheduler != null) {
                flipScheduler.shutdown();
                flipScheduler = null;
            }
        }
    }

    /**
     * Non-null exactly while a ticker is scheduled; setFlipping uses this to avoid a second
     * schedule.
     */
    private ScheduledExecutorService flipScheduler;
    /**
     * Created on the first start and kept afterwards. Its anonymous class captures the fragment
     * passed on that first call.
     */
    private Runnable flipRunnable;

    @Override
    public void onHomeNum(HomeNumBean rsp) {
    }

    /**
     * Builds a fresh flipper page for one comparison answer, using the same layout as the first
     * page, and makes it the shown page. Rows follow the size of item.list (one to three
     * merchants); for any other size, the rows stay as the layout inflates them.
     */
    @Override
    public void addCompareItem(HomeCompareSkuBean item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_vertical_scroll, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_vertical_view_image);
        TextView first = (TextView) view.findViewById(R.id.tv_first);
        TextView fP = (TextView) view.findViewById(R.id.tv_first_price);
        TextView fT = (TextView) view.findViewById(R.id.tv_first_price_);
        TextView second = (TextView) view.findViewById(R.id.tv_second);
        TextView sP = (TextView) view.findViewById(R.id.tv_second_price);
        TextView sT = (TextView) view.findViewById(R.id.tv_second_price_);
        TextView third = (TextView) view.findViewById(R.id.tv_third);
        TextView tP = (TextView) view.findViewById(R.id.tv_third_price);
        TextView tT = (TextView) view.findViewById(R.id.tv_third_price_);

        TextView firstSymbol = (TextView) view.findViewById(R.id.tv_currency_symbol_first);
        TextView secondSymbol = (TextView) view.findViewById(R.id.tv_currency_symbol_second);
        TextView thirdSymbol = (TextView) view.findViewById(R.id.tv_currency_symbol_third);

        LinearLayout firstLayout = (LinearLayout) view.findViewById(R.id.ll_first);
        LinearLayout secondLayout = (LinearLayout) view.findViewById(R.id.ll_second);
        LinearLayout thirdLayout = (LinearLayout) view.findViewById(R.id.ll_third);

        // Each page's click opens the product of the item captured for that page, not of homeResp.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (item != null && item.sku_info != null) {
                    ActivityRouter.openProductDetail(getActivity(), item.sku_info.getSpu_id(), item.sku_info.getSku_id(), null);
                }
            }
        });

        if (item != null && item.sku_info != null) {
            ImageLoader.getInstance().displayImage(item.sku_info.getImg_url(), image);
        }
        if (item.list != null && item.list.size() > 0) {
            if (item.list.size() == 1) {
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);
                // The verify status decides how prices show: -1 hides the symbol and the price and
                // shows the note, while an empty status or any other value shows the price.
                if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity()))) {
                    if (AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                        firstSymbol.setVisibility(View.GONE);
                        fP.setVisibility(View.GONE);
                        fT.setVisibility(View.VISIBLE);
                    } else {
                        fP.setText(item.list.get(0).price);
                        firstSymbol.setVisibility(View.VISIBLE);
                        fP.setVisibility(View.VISIBLE);
                        fT.setVisibility(View.GONE);
                    }
                } else {
                    fP.setText(item.list.get(0).price);
                    firstSymbol.setVisibility(View.VISIBLE);
                    fP.setVisibility(View.VISIBLE);
                    fT.setVisibility(View.GONE);
                }
                first.setText(item.list.get(0).mcht_name);
            }
            if (item.list.size() == 2) {
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity()))) {
                    if (AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                        firstSymbol.setVisibility(View.GONE);
                        secondSymbol.setVisibility(View.GONE);
                        fP.setVisibility(View.GONE);
                        fT.setVisibility(View.VISIBLE);
                        sP.setVisibility(View.GONE);
                        sT.setVisibility(View.VISIBLE);
                    } else {
                        firstSymbol.setVisibility(View.VISIBLE);
                        secondSymbol.setVisibility(View.VISIBLE);
                        fP.setText(item.list.get(0).price);
                        sP.setText(item.list.get(1).price);
                        fP.setVisibility(View.VISIBLE);
                        fT.setVisibility(View.GONE);
                        sP.setVisibility(View.VISIBLE);
                        sT.setVisibility(View.GONE);
                    }
                } else {
                    firstSymbol.setVisibility(View.VISIBLE);
                    secondSymbol.setVisibility(View.VISIBLE);
                    fP.setText(item.list.get(0).price);
                    sP.setText(item.list.get(1).price);
                    fP.setVisibility(View.VISIBLE);
                    fT.setVisibility(View.GONE);
                    sP.setVisibility(View.VISIBLE);
                    sT.setVisibility(View.GONE);
                }
                first.setText(item.list.get(0).mcht_name);
                second.setText(item.list.get(1).mcht_name);
            }
            if (item.list.size() == 3) {
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity()))) {
                    if (AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                        firstSymbol.setVisibility(View.GONE);
                        secondSymbol.setVisibility(View.GONE);
                        thirdSymbol.setVisibility(View.GONE);
                        fP.setVisibility(View.GONE);
                        fT.setVisibility(View.VISIBLE);
                        sP.setVisibility(View.GONE);
                        sT.setVisibility(View.VISIBLE);
                        tP.setVisibility(View.GONE);
                        tT.setVisibility(View.VISIBLE);
                    } else {
                        firstSymbol.setVisibility(View.VISIBLE);
                        secondSymbol.setVisibility(View.VISIBLE);
                        thirdSymbol.setVisibility(View.VISIBLE);
                        fP.setText(item.list.get(0).price);
                        sP.setText(item.list.get(1).price);
                        tP.setText(item.list.get(2).price);
                        fP.setVisibility(View.VISIBLE);
                        fT.setVisibility(View.GONE);
                        sP.setVisibility(View.VISIBLE);
                        sT.setVisibility(View.GONE);
                        tP.setVisibility(View.VISIBLE);
                        tT.setVisibility(View.GONE);
                    }
                } else {
                    firstSymbol.setVisibility(View.VISIBLE);
                    secondSymbol.setVisibility(View.VISIBLE);
                    thirdSymbol.setVisibility(View.VISIBLE);
                    fP.setText(item.list.get(0).price);
                    sP.setText(item.list.get(1).price);
                    tP.setText(item.list.get(2).price);
                    fP.setVisibility(View.VISIBLE);
                    fT.setVisibility(View.GONE);
                    sP.setVisibility(View.VISIBLE);
                    sT.setVisibility(View.GONE);
                    tP.setVisibility(View.VISIBLE);
                    tT.setVisibility(View.GONE);
                }
                first.setText(item.list.get(0).mcht_name);
                second.setText(item.list.get(1).mcht_name);
                third.setText(item.list.get(2).mcht_name);
            }
        }

        // showNext advances one child. This lands on the page just appended when the shown child
        // was the last one before the add.
        verticalFlipper.addView(view);
        verticalFlipper.showNext();
        if (flipIndex == skuIds.size() - 1) {
        }
    }

    /**
     * Rebuilds the header from a response: the savings or not-ordered row, the digit wheels, the
     * last order, the banner and the first comparison page. It runs on every load, before the
     * product list is replaced.
     */
    private void bindParityInfo(HomeNewResp rsp) {
        if (homeAdapter.getHeaderLayoutCount() > 0) {
            // A view still attached to the adapter's header layout cannot be added again, since
            // Android rejects adding a child that already has a parent. It is therefore removed
            // before addHeaderView puts it back.
            homeAdapter.removeHeaderView(headerView);
            homeAdapter.notifyDataSetChanged();
        }
        homeAdapter.addHeaderView(headerView);
        // Rebuilt from scratch on each call. For example, "2,350.00" becomes "2350.00" and parses
        // to 2350.0, which is above zero and shows the totals row.
        savePriceDigits = "";
        if (rsp != null && rsp.parity_info != null) {
            if (rsp.parity_info.savePrice != null && rsp.parity_info.savePrice.length() > 0) {
                for (int i = 0; i < rsp.parity_info.savePrice.length(); i++) {
                    if(!(rsp.parity_info.savePrice.charAt(i) + "").equals(",")) {
                        savePriceDigits += rsp.parity_info.savePrice.charAt(i);
                    }
                }
            }
            // A positive savings total shows the totals row; zero or less shows the not-ordered
            // row, as does an empty or non-numeric total.
            if (rsp.parity_info.savePrice != null && StringUtils.parseDouble(savePriceDigits) > 0) {
                topNumLayout.setVisibility(View.VISIBLE);
                notOrderLayout.setVisibility(View.GONE);
                monthPurchaseText.setText("本月进货" + rsp.parity_info.purchasePrice + "元");
                merchantCountText.setText("我的供应商" + rsp.parity_info.merchantNumber + "家");
                bindSavePriceBanners(rsp);
            } else {
                topNumLayout.setVisibility(View.GONE);
                notOrderLayout.setVisibility(View.VISIBLE);
                notOrderMerchantText.setText("我的供应商" + rsp.parity_info.merchantNumber + "家");
            }
        }
        // With a last order, its item count and amount are shown and the reorder block is visible;
        // without one, the block is hidden.
        if (rsp != null && rsp.last_order != null) {
            buyAgainLayout.setVisibility(View.VISIBLE);
            buyAgainMoneyText.setText("最近一单你购买" + rsp.last_order.total_num + "件商品花了" + rsp.last_order.total_amount + "元");
            if (rsp.last_order.sku_img_list != null && rsp.last_order.sku_img_list.size() > 0) {
                buyAgainImagesLayout.removeAllViews();
                for (int i = 0; i < rsp.last_order.sku_img_list.size(); i++) {
                    // Only the first five images are added; later ones are skipped.
                    if (i < 5) {
                        ImageView image = new ImageView(getActivity());
                        DisplayMetrics metric = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                        float density1 = metric.density;  // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
                        // Each thumbnail is 35 density-independent pixels square; with density 2.0
                        // that is 70 by 70 pixels.
                        image.setLayoutParams(new LinearLayout.LayoutParams((int) (density1 * 35), (int) (density1 * 35)));//设置ImageView对象布局
                        ImageLoader.getInstance().displayImage(rsp.last_order.sku_img_list.get(i), image);
                        buyAgainImagesLayout.addView(image);
                    }
                }
            }
        } else {
            buyAgainLayout.setVisibility(View.GONE);
        }

        // With more than one banner, the divider under the banner is hidden; with exactly one, the
        // divider keeps its current state. With none, the pager hides and the divider shows.
        if (rsp.carousel_list != null && rsp.carousel_list.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            if (rsp.carousel_list.size() > 1) {
                headerLineView.setVisibility(View.GONE);
            }
            bannerPager.setBannerList(rsp.carousel_list);
            bannerPager.startAutoScroll();
        } else {
            bannerPager.setVisibility(View.GONE);
            headerLineView.setVisibility(View.VISIBLE);
        }

        // Fills the flipper's first page from compare_sku with the same row and verify-status
        // rules as addCompareItem, but into the stored fields rather than a new page.
        if (rsp != null && rsp.compare_info != null && rsp.compare_info.compare_sku != null) {
            if (rsp.compare_info.compare_sku.sku_info != null) {
                ImageLoader.getInstance().displayImage(rsp.compare_info.compare_sku.sku_info.getImg_url(), verticalImage);
            }
            if (rsp.compare_info.compare_sku.list != null && rsp.compare_info.compare_sku.list.size() > 0) {
                if (rsp.compare_info.compare_sku.list.size() == 1) {
                    firstPriceLayout.setVisibility(View.VISIBLE);
                    secondPriceLayout.setVisibility(View.GONE);
                    thirdPriceLayout.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity()))) {
                        if (AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                            firstCurrencySymbol.setVisibility(View.GONE);
                            firstPrice.setVisibility(View.GONE);
                            firstPriceNote.setVisibility(View.VISIBLE);
                        } else {
                            firstCurrencySymbol.setVisibility(View.VISIBLE);
                            firstPrice.setText(rsp.compare_info.compare_sku.list.get(0).price);
                            firstPrice.setVisibility(View.VISIBLE);
                            firstPriceNote.setVisibility(View.GONE);
                        }
                    } else {
                        firstCurrencySymbol.setVisibility(View.VISIBLE);
                        firstPrice.setText(rsp.compare_info.compare_sku.list.get(0).price);
                        firstPrice.setVisibility(View.VISIBLE);
                        firstPriceNote.setVisibility(View.GONE);
                    }
                    firstMchtName.setText(rsp.compare_info.compare_sku.list.get(0).mcht_name);
                }
                if (rsp.compare_info.compare_sku.list.size() == 2) {
                    firstPriceLayout.setVisibility(View.VISIBLE);
                    secondPriceLayout.setVisibility(View.VISIBLE);
                    thirdPriceLayout.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity()))) {
                        if (AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                            firstCurrencySymbol.setVisibility(View.GONE);
                            secondCurrencySymbol.setVisibility(View.GONE);
                            firstPrice.setVisibility(View.GONE);
                            firstPriceNote.setVisibility(View.VISIBLE);
                            secondPrice.setVisibility(View.GONE);
                            secondPriceNote.setVisibility(View.VISIBLE);
                        } else {
                            firstCurrencySymbol.setVisibility(View.VISIBLE);
                            secondCurrencySymbol.setVisibility(View.VISIBLE);
                            firstPrice.setText(rsp.compare_info.compare_sku.list.get(0).price);
                            secondPrice.setText(rsp.compare_info.compare_sku.list.get(1).price);
                            firstPrice.setVisibility(View.VISIBLE);
                            firstPriceNote.setVisibility(View.GONE);
                            secondPrice.setVisibility(View.VISIBLE);
                            secondPriceNote.setVisibility(View.GONE);
                        }
                    } else {
                        firstCurrencySymbol.setVisibility(View.VISIBLE);
                        secondCurrencySymbol.setVisibility(View.VISIBLE);
                        firstPrice.setText(rsp.compare_info.compare_sku.list.get(0).price);
                        secondPrice.setText(rsp.compare_info.compare_sku.list.get(1).price);
                        firstPrice.setVisibility(View.VISIBLE);
                        firstPriceNote.setVisibility(View.GONE);
                        secondPrice.setVisibility(View.VISIBLE);
                        secondPriceNote.setVisibility(View.GONE);
                    }
                    firstMchtName.setText(rsp.compare_info.compare_sku.list.get(0).mcht_name);
                    secondMchtName.setText(rsp.compare_info.compare_sku.list.get(1).mcht_name);
                }
                if (rsp.compare_info.compare_sku.list.size() == 3) {
                    firstPriceLayout.setVisibility(View.VISIBLE);
                    secondPriceLayout.setVisibility(View.VISIBLE);
                    thirdPriceLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity()))) {
                        if (AppPrefs.getVerifyStatus(getActivity()).equals("-1")) {
                            firstCurrencySymbol.setVisibility(View.GONE);
                            secondCurrencySymbol.setVisibility(View.GONE);
                            thirdCurrencySymbol.setVisibility(View.GONE);
                            firstPrice.setVisibility(View.GONE);
                            firstPriceNote.setVisibility(View.VISIBLE);
                            secondPrice.setVisibility(View.GONE);
                            secondPriceNote.setVisibility(View.VISIBLE);
                            thirdPrice.setVisibility(View.GONE);
                            thirdPriceNote.setVisibility(View.VISIBLE);
                        } else {
                            firstCurrencySymbol.setVisibility(View.VISIBLE);
                            secondCurrencySymbol.setVisibility(View.VISIBLE);
                            thirdCurrencySymbol.setVisibility(View.VISIBLE);
                            firstPrice.setText(rsp.compare_info.compare_sku.list.get(0).price);
                            secondPrice.setText(rsp.compare_info.compare_sku.list.get(1).price);
                            thirdPrice.setText(rsp.compare_info.compare_sku.list.get(2).price);
                            firstPrice.setVisibility(View.VISIBLE);
                            firstPriceNote.setVisibility(View.GONE);
                            secondPrice.setVisibility(View.VISIBLE);
                            secondPriceNote.setVisibility(View.GONE);
                            thirdPrice.setVisibility(View.VISIBLE);
                            thirdPriceNote.setVisibility(View.GONE);
                        }
                    } else {
                        firstCurrencySymbol.setVisibility(View.VISIBLE);
                        secondCurrencySymbol.setVisibility(View.VISIBLE);
                        thirdCurrencySymbol.setVisibility(View.VISIBLE);
                        firstPrice.setText(rsp.compare_info.compare_sku.list.get(0).price);
                        secondPrice.setText(rsp.compare_info.compare_sku.list.get(1).price);
                        thirdPrice.setText(rsp.compare_info.compare_sku.list.get(2).price);
                        firstPrice.setVisibility(View.VISIBLE);
                        firstPriceNote.setVisibility(View.GONE);
                        secondPrice.setVisibility(View.VISIBLE);
                        secondPriceNote.setVisibility(View.GONE);
                        thirdPrice.setVisibility(View.VISIBLE);
                        thirdPriceNote.setVisibility(View.GONE);
                    }
                    firstMchtName.setText(rsp.compare_info.compare_sku.list.get(0).mcht_name);
                    secondMchtName.setText(rsp.compare_info.compare_sku.list.get(1).mcht_name);
                    thirdMchtName.setText(rsp.compare_info.compare_sku.list.get(2).mcht_name);
                }
            }
        }
    }
    /**
     * Turns purchaseSavePrice into ten digit wheels. It expects at most ten digits once commas and
     * dots are removed, because digit i goes to bannerList at index i and that list has ten
     * entries.
     */
    private void bindSavePriceBanners(HomeNewResp rsp) {
        if (rsp.parity_info != null) {
            purchaseDigits.clear();
            // With an empty or missing value, purchaseDigits stays empty after the clear, and the
            // wheels below are left as they were.
            if (rsp.parity_info.purchaseSavePrice != null && rsp.parity_info.purchaseSavePrice.length() > 0) {
                String purchaseSavePrice  = rsp.parity_info.purchaseSavePrice ;
                Logger.debug("gaojianhui",purchaseSavePrice );
                for (int i = 0; i < purchaseSavePrice.length(); i++) {
                    if(!(purchaseSavePrice.charAt(i) + "").equals(",") && !(purchaseSavePrice.charAt(i) + "").equals(".")){
                        purchaseDigits.add(purchaseSavePrice.charAt(i) + "");
                    }
                }
                // Pads on the left to exactly ten places. For example, "5,678.90" gives 567890,
                // six digits, so four zeros are inserted at index 0 to make 0,0,0,0,5,6,7,8,9,0.
                if (purchaseDigits.size() < 10) {
                    int sizeBegin = purchaseDigits.size();
                    for (int i = 0; i < (10 - sizeBegin); i ++) {
                        purchaseDigits.add(0, "0");
                    }
                }
            }

            bannerList.clear();
            bannerList.add(scrollBannerOne);
            bannerList.add(scrollBannerTwo);
            bannerList.add(scrollBannerThree);
            bannerList.add(scrollBannerFour);
            bannerList.add(scrollBannerFive);
            bannerList.add(scrollBannerSix);
            bannerList.add(scrollBannerSeven);
            bannerList.add(scrollBannerEight);
            bannerList.add(scrollBannerNine);
            bannerList.add(scrollBannerTen);
            // Every wheel is shown first, and its text view is created if it does not have one
            // yet; the next loop then hides leading zeros.
            if (purchaseDigits != null && purchaseDigits.size() > 0) {
                for (int i = 0; i < purchaseDigits.size(); i++){
                    bannerList.get(i).setVisibility(View.VISIBLE);
                    if (bannerList.get(i).needsTextView()) {
                        bannerList.get(i).setTextView(getContext());
                    }
                }

                // hide leading zeros, but always keep the last three digits
                for (int i = 0; i < purchaseDigits.size(); i++) {
                    // A leading zero is hidden only when i is below size minus 3. For example,
                    // 0000000005 hides indexes 0 to 6 and keeps 0,0,5 on the last three wheels;
                    // 0000123456 hides indexes 0 to 3 and stops at the 1.
                    if (purchaseDigits.get(i).equals("0")) {
                        if (i < (purchaseDigits.size() - 3)) {
                            bannerList.get(i).setVisibility(View.GONE);
                        }
                    } else {
                        break;
                    }
                }
                // Each wheel gets the list [old text, new digit] and scrolls only when the digit
                // has changed, so unchanged places stay still across reloads.
                for (int i = 0; i< purchaseDigits.size() ;i++) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(bannerList.get(i).getOldText());
                    stringList.add(purchaseDigits.get(i));
                    Logger.debug("gaojianhui",bannerList.get(i).getOldText() + "    " + purchaseDigits.get(i));
                    if (!bannerList.get(i).getOldText().equals(purchaseDigits.get(i))) {
                        bannerList.get(i).setList(stringList);
                        bannerList.get(i).startScroll();
                    }
                }
            }
        }
    }

    /**
     * Stores the response's zone id and name; a null value is saved as "0".
     */
    private void saveCityInfo(HomeNewResp rsp) {
        if (rsp != null && rsp.city != null) {
            AppPrefs.setZoneId(GonaApplication.getContext(), rsp.city.zone_id == null ? "0" : rsp.city.zone_id);
            AppPrefs.setZoneName(GonaApplication.getContext(), rsp.city.zone_name == null ? "0" : rsp.city.zone_name);
        }
    }

    /**
     * Replaces the product list with an empty state using the empty-merchant picture and text.
     * Because setHeaderAndEmpty is true, the header still shows above it.
     */
    private void showEmptyView() {
        //加载空视图
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_empty, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty_pic);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_provider_empty));
        TextView errorText = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        errorText.setText(getString(R.string.mine_merchant_empty_text));
        // Clearing the data first lets the empty view take effect in place of the old rows.
        homeAdapter.setNewData(null);
        homeAdapter.setEmptyView(emptyView);
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // Every load-more request is ended at once, so the list holds only what onHomeLoaded put
        // in it.
        homeAdapter.loadMoreEnd();
    }

    /**
     * Opens the scanner for any granted request, whatever the request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        ActivityRouter.openCaptureCode(getActivity());
    }

    /**
     * Only a permanent denial shows the settings dialog, again with code 4102; a plain denial does
     * nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        if (PermissionDialogBuilder.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            Permission permission = new Permission(this, 4102) {
                @Override
                public void onCancel() {
                }
            };
            DialogFactory.showPermissionDialog(getActivity(), permission, true);
        }
    }

    /**
     * Only code 4102, the scanner's runtime request, is forwarded to PermissionDialogBuilder;
     * other codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4102) {
            PermissionDialogBuilder.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onBlank() {

    }

    /**
     * Refreshes the user info, then loads with location and loads page 1 again. When an address is
     * saved, loadWithLocation has already requested page 1 once by this point.
     */
    @Override
    public void onAccountChanged() {
        accountPresenter.refreshUserInfo(getActivity());
        loadWithLocation();
        loadHome("1");
    }

    /**
     * errCode "7501" opens the flagged login screen; "1" saves the login, posts the login events
     * and, when the response has a cart, posts and stores its total. An empty, missing or other
     * code does nothing.
     */
    @Override
    public void onWeixinLogin(WXLoginResp rsp) {
        if (rsp.errCode != null && rsp.errCode.length() > 0) {
            if (rsp.errCode.equals("7501")) {
                AppPrefs.setVerifyStatus(getActivity(), rsp.wxid);
                ActivityRouter.openLoginFlagged(getActivity(), true);
            } else if (rsp.errCode.equals("1")) {
                saveLoginInfo(getActivity(), rsp);
                EventBusUtils.post(new EventObj(EventType.LOGIN_SUCCESS, ""));
                EventBusUtils.post(new EventObj(EventType.LOGIN_SUCCESS_INFORM_WEB, ""));
                if (rsp.cart != null) {
                    EventBusUtils.post(new EventObj(EventType.CHANGE_SHOP_CART_NUMBER, rsp.cart.total));
                    AppPrefs.setKeyCartNum(getActivity(), rsp.cart.total);
                }
            }
        }
    }

    /**
     * The verify status saved here is what the long-press check and the price rows read later
     * through AppPrefs.
     */
    private void saveLoginInfo(Context context, WXLoginResp result) {
        // Expects result.userinfo to be non-null; uid, zone and verify status are read from it.
        AppPrefs.setAppDeviceToken(result.token);
        AppPrefs.setIsLogin(context, true);
        AppPrefs.setUserInfo(context, JsonParser.toJson(result.userinfo));
        AppPrefs.setUserUid(context, result.userinfo.uid);
        AppPrefs.setZoneId(context, result.userinfo.zone_id);
        AppPrefs.setZoneName(context, result.userinfo.zone_name);
        AppPrefs.setVerifyStatus(context, result.userinfo.verify_status);
    }

    @Override
    public void onOrderDetail(OrderDetailResp rsp) {

    }

    @Override
    public void onOrderRefresh() {

    }

    @Override
    public void onPending() {

    }

    @Override
    public void openOwnMerchants() {
        ActivityRouter.openMineMerchantList(getActivity(), "own");
    }

    /**
     * Runs on the main thread for the SendAuth result. On ERR_OK with a non-empty code, the
     * presenter exchanges the code and answers through this fragment's login callbacks; cancel and
     * denial reopen the login screen, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(WeiXinLoginResult result) {
        BaseResp resp = result.getResp();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: //User agreed
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    if (!StringUtils.isEmpty(code)) {
                        wxLoginPresenter.wxLogin(getActivity(), code);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: //User canceled
                ActivityRouter.openLogin(getActivity());
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://User declined
                ActivityRouter.openLogin(getActivity());
                break;
        }
    }

    @Override
    public void onConfirmCancel(ConfirmCancelBean rsp) {

    }

    @Override
    public void onCancelReason(CancelReason rsp) {

    }

    @Override
    public void onCancelConfirmed(ConfirmCancelBean rsp) {

    }

    @Override
    public void onCartUpdated() {

    }

    @Override
    public void onCartEmpty() {

    }

    @Override
    public void onPayPrepared(PayPrepareBean rsp) {

    }

    @Override
    public void onPayDone() {

    }


    @Override
    public void onProductDetail(ProductDetailResp rsp) {

    }

    @Override
    public void onMchtList(MchtListBean rsp) {

    }

    /**
     * Clears the pending flag once the submitted feedback has been answered.
     */
    @Override
    public void onPriceFeedbackDone() {
        if (priceFeedbackPending) {
            priceFeedbackPending = false;
        }
    }

    /**
     * The feedback dialog's action opens the price input, asks for the keyboard after 500 ms and
     * closes itself.
     */
    private void initPriceFeedbackDialog() {
        priceFeedbackDialog = DialogFactory.buildFeedBackDialog(getActivity(), "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceInputDialog.show();
                // Delayed 500 ms so the keyboard request comes after the dialog has been shown. It
                // runs on the Timer's thread, which ends after this one task.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) priceInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(priceInput, 0);
                        timer.cancel();
                    }

                }, 500);
                priceFeedbackDialog.dismiss();
            }
        });
    }
    /**
     * Builds the last step. Confirm with an empty merchant shows the error icon for 2000 ms;
     * confirm with text submits price and merchant. Any other dismissal submits the price with an
     * empty merchant, and a thank-you toast follows every dismissal.
     */
    private void initMerchantDialog() {
        merchantDialog = DialogFactory.buildEditLimitDialog(getActivity(), "我常进货的供应商是", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMerchantStep = true;
                inputMerchant = StringUtils.isEmpty(merchantInput.getText().toString().trim()) ? ""
                        : merchantInput.getText().toString().trim();
                if (StringUtils.isEmpty(inputMerchant)) {
                    merchantErrorIcon.setVisibility(View.VISIBLE);
                    errorHandler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    // The flag is set before dismiss so the dismiss listener sees it and does not
                    // submit a second, merchant-less feedback. For example, price "12.5" with
                    // merchant text sends exactly one request carrying that merchant.
                    priceFeedbackPending = true;
                    trackPriceFeedbackMerchant(inputPrice, inputMerchant, selectedItem);
                    merchantInput.setText("");
                    // Dismissed before the request, so its listener runs before the answer
                    // clears priceFeedbackPending.
                    merchantDialog.dismiss();
                    priceFeedbackPresenter.submitPriceFeedback(getActivity(), AppPrefs.getUserUid(getActivity())
                            , inputPrice, inputMerchant, selectedItem.sku_info.getSku_id());
                }
            }
        });
        // Runs on every dismissal, including the one triggered by confirm. Without pending, it is
        // the only place the feedback gets submitted.
        merchantDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                merchantInput.setText("");
                if (!priceFeedbackPending) {
                    trackPriceFeedbackMerchant(inputPrice, "", selectedItem);
                    priceFeedbackPresenter.submitPriceFeedback(getActivity(), AppPrefs.getUserUid(getActivity())
                            , inputPrice, "", selectedItem.sku_info.getSku_id());
                }
                ToastUtils.showTipWithIcon(getActivity(), -1, "感谢反馈\n我们将持续更新低价供应商");
            }
        });
        merchantErrorIcon = (ImageView) merchantDialog.getView(R.id.iv_error_price);
        merchantInput = (EditText) merchantDialog.getView(R.id.et_dialog_price);
    }
    /**
     * Builds the price step and its error icon and field. Confirm validates the trimmed text,
     * stores it in inputPrice and moves on to merchantDialog; any dismissal clears the field.
     */
    private void initPriceInputDialog() {
        priceInputDialog = DialogFactory.buildNoCancelEditDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMerchantStep = false;
                if (!StringUtils.isEmpty(priceInput.getText().toString().trim())) { //不空
                    // Rejects a zero that has decimals, such as "0.0" or "0.00" (starts with "0.",
                    // longer than 2 characters, parses to 0), and anything starting with ".". For
                    // example, "0.50" passes, "0.00" shows the error for 2000 ms, and empty text
                    // also shows the error.
                    if ((priceInput.getText().toString().trim().startsWith("0.") &&
                            priceInput.getText().toString().trim().length() > 2 &&
                            Float.parseFloat(priceInput.getText().toString().trim()) == 0) ||
                            priceInput.getText().toString().trim().substring(0,1).equals(".")) {
                        priceErrorIcon.setVisibility(View.VISIBLE);
                        errorHandler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        priceErrorIcon.setVisibility(View.INVISIBLE);
                        String inputValue = priceInput.getText().toString().trim();
                        // A trailing dot is dropped, so "12." is stored as "12".
                        if (inputValue.endsWith(".")) {//防止吐槽5.
                            inputPrice = inputValue.substring(0, inputValue.length() - 1);
                        } else {
                            inputPrice = inputValue;
                        }
                        trackPriceFeedbackPrice(inputPrice, selectedItem);
                        priceInput.setText("");
                        priceInputDialog.dismiss();
                        // The merchant step opens after the price dialog closes, and its keyboard
                        // request follows 500 ms later on a Timer thread, as in the first step.
                        merchantDialog.show();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager =
                                        (InputMethodManager) merchantInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(merchantInput, 0);
                                timer.cancel();
                            }

                        }, 500);
                    }
                } else {
                    priceErrorIcon.setVisibility(View.VISIBLE);
                    errorHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
        priceErrorIcon = (ImageView) priceInputDialog.getView(R.id.iv_error_price);
        priceInput = (EditText) priceInputDialog.getView(R.id.et_dialog_price);
        priceInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                priceInput.setText("");
            }
        });
        // Normalises the price while it is typed: a lone "." is cleared, more than two decimal
        // places are cut back to two, and leading zeros are collapsed.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().startsWith(".") && s.toString().trim().length() == 1) {
                    priceInput.setText("");
                }

                if (s.toString().contains(".")) {
                    // Keeps two digits after the dot. For example, "3.456": the dot is at index 1
                    // and 5 - 1 - 1 = 3 > 2, so the text becomes "3.45" with the caret at its end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }

                // A leading zero followed by another character: "00" becomes "0", "0." is kept,
                // and any other second character replaces the whole text, so "07" becomes "7". The
                // caret goes to position 1.
                if (s.toString().trim().startsWith("0") && s.toString().trim().length() > 1) {
                    if (s.toString().trim().substring(1,2).equals("0")) {
                        priceInput.setText("0");
                        priceInput.setSelection(1);
                    } else if (s.toString().trim().substring(1,2).equals(".")) {
                    } else {
                        priceInput.setText(s.toString().trim().substring(1,2));
                        priceInput.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Tracks the merchant step with the item's sku id, the price and the merchant, which is empty
     * for a dismissal. item.sku_info must be non-null; JSON errors are dropped.
     */
    private void trackPriceFeedbackMerchant(String price, String merchant, HomeItemBean item) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", item.sku_info.getSku_id());
            jsonObject.put("price", price);
            jsonObject.put("merchant", merchant);
            TrackUtils.track(getActivity(), "price_feedback_merchant", jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Tracks the price step with the item's sku id and the accepted price.
     */
    private void trackPriceFeedbackPrice(String price, HomeItemBean item) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", item.sku_info.getSku_id());
            jsonObject.put("price", price);
            TrackUtils.track(getActivity(), "price_feedback_price", jsonObject);
        } catch (JSONException ignored) {
        }
    }

    private void trackPriceFeedbackClick(HomeItemBean item) {
        try {
            // Takes the text between the first "¥" and the following "</font>"; for example,
            // "<font>¥12.50</font>" gives "12.50". price_text must be non-null.
            String priceText = item.stats_info.getPrice_text();
            // A price text without "¥" is tracked with an empty min_price.
            String minPrice = priceText.contains("\u00a5") ? priceText.split("\u00a5")[1].split("</font>")[0] : "";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from_page", "list");
            jsonObject.put("sku_id", item.sku_info.getSku_id());
            jsonObject.put("min_price", minPrice);
            TrackUtils.track(getActivity(), "click_price_feedback", jsonObject);
        } catch (JSONException ignored) {
        }
    }

    private void trackScan() {
        JSONObject jsonObject = new JSONObject();
        TrackUtils.track(getActivity(), "click_scan", jsonObject);
    }

    /**
     * Probes the camera by opening the default camera and setting its parameters back, and
     * releases it afterwards. Any exception, such as the camera being held elsewhere, gives false
     * even though the permission is granted.
     */
    public boolean isCameraAvailable() { //检测相机是否可用
        Camera camera = null;
        boolean result = true;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            result = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Shows the permission dialog with request code 1000, separate from the 4102 runtime request
     * that onRequestPermissionsResult forwards.
     */
    public void requestCameraPermission() {
        Permission permission = new Permission(this, 1000) {
            @Override
            public void onCancel() {
            }
        };
        DialogFactory.showPermissionDialog(this.getActivity(), permission, true);
    }

    /**
     * Stops the ticker again in case onDestroyView did not run; with no scheduler,
     * setFlipping(false) does nothing.
     */
    @Override
    public void onDestroy() {
        setFlipping(this,false);
        super.onDestroy();
    }

    /**
     * Tracks a product tap with the item's sku fields and its lowest and zone-lowest prices.
     * sku_info and stats_info must be non-null; a JSON error is only printed.
     */
    private void trackTodayDiscovery(HomeItemBean item) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", item.sku_info.getSku_id());
            jsonObject.put("sku_spec", item.sku_info.getSpec());
            jsonObject.put("sku_name", item.sku_info.getName());
            jsonObject.put("sku_unit", item.sku_info.getCs_unit());
            jsonObject.put("sku_low_price", item.stats_info.getMin_price());
            jsonObject.put("sku_zone_low_price", item.stats_info.getZone_min_price());
            TrackUtils.track(getActivity(), "home_todayDiscoveryDetail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
