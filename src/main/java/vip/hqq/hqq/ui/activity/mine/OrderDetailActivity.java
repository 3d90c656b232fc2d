/*
 * Shows one order's detail screen. It reads the order id from the launching intent, asks
 * OrderPresenter for the detail, and on each result redraws the status header, the SKU and price
 * lists, the info rows and the bottom buttons according to the order's detail status string.
 * Button clicks call presenter actions such as cancel, refuse, confirm receipt, postpone, buy
 * again, revoke and agree to cancel, and most success callbacks reload the detail, so the screen
 * is rebuilt from a fresh response after each change. While the status is "20" it polls the order
 * status every 15 seconds on a background executor and also ticks a one-second Timer through
 * timerHandler to count the wait time up; a pay-status order runs a countdown instead. onDestroy
 * stops all three timers.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.OrderPresenter;
import vip.hqq.hqq.presenter.view.MerchantView;
import vip.hqq.hqq.bean.CancelReason;
import vip.hqq.hqq.bean.ConfirmCancelBean;
import vip.hqq.hqq.bean.LoopOrderStatusBean;
import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.bean.response.order.OrderDetailResp;
import vip.hqq.hqq.bean.response.order.OrderInfoBean;
import vip.hqq.hqq.bean.response.order.OrderListItemBean;
import vip.hqq.hqq.bean.response.order.OrderListSkuInfoBean;
import vip.hqq.hqq.ui.adapter.PriceAdapter;
import vip.hqq.hqq.ui.adapter.SkuAdapter;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.CountDownHelper;
import vip.hqq.hqq.utils.DateUtils;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.widget.UserCancelOrderDialog;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, MerchantView {
    /**
     * Builds the launching intent. The "extra_order_id" value is what initView reads back, so a
     * null or empty id means initData loads nothing and the screen stays at its layout defaults.
     */
    public static void start(Context context, String orderId, boolean isPayImmediately) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_is_order_pay", isPayImmediately);
        context.startActivity(intent);
    }

    /**
     * Detail status codes, compared as strings against order_info.getDetail_status() in both
     * switches and against the polled detail_status in onOrderStatusPolled. The code "20" is
     * written as a literal wherever it is used instead of through a constant.
     */
    private static final String DISP_ACTION_RECEIVE_ORDER = "22",//商家是否接单
            DISP_ACTION_WAIT_CONFIRM = "30",
            DISP_ACTION_RECEIVE_SUCCESS = "50",
            DISP_ACTION_CANCEL_SUCCESS = "41",
            DISP_ACTION_REFUND_SUCCESS = "54",
            DISP_ACTION_MERCHANT_ORDER_STATUS = "82",
            DISP_ACTION_PEISONG = "24",
            DISP_ACTION_PEISONG_KUAI = "26",
            DISP_ACTION_DAI_SPEED = "36",
            DISP_ACTION_USER_BUY_AGAIN1 = "820",
            DISP_ACTION_USER_BUY_AGAIN2 = "821",
            DISP_ACTION_USER_COMMENT1 = "920",
            DISP_ACTION_USER_COMMENT2 = "922",
            DISP_ACTION_USER_ORDER_STATUS = "92",
            DISP_ACTION_USER_PAY = "10",//待支付
            DISP_ACTION_WAIT_COMMENT = "40",//待评价
            DISP_ACTION_CANCEL_2 = "911",
            DISP_ACTION_CANCEL_3 = "912",
            DISP_ACTION_CANCEL_4 = "910";
    /**
     * 跳转到评价界面
     */
    private int requestCode = 20481;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_pay_tip)
    TextView mTvPayTip;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_mark_value)
    TextView mTvMarkValue;
    @BindView(R.id.tv_order_code_value)
    TextView mTvOrderCodeValue;
    @BindView(R.id.tv_phone_value)
    TextView mTvPhoneValue;
    @BindView(R.id.tv_address_value)
    TextView mTvAddressValue;
    @BindView(R.id.tv_order_time_value)
    TextView mTvOrderTimeValue;
    /**
     * The header image, layout, title and subtitle are all set per status by updateStatusView.
     * mTitleTV is also rewritten by the wait-time ticks and the pay countdown.
     */
    @BindView(R.id.detail_status_img)
    ImageView mTitleImg;
    @BindView(R.id.detail_click_layout)
    RelativeLayout mShowdetailLayout;
    @BindView(R.id.status_title)
    TextView mTitleTV;
    @BindView(R.id.status_tv)
    TextView mStatusTV;
    @BindView(R.id.rl_order_header)
    RelativeLayout mRlOrderHeader;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.iv_left_icon)
    ImageView mIvLeftIcon;
    @BindView(R.id.rlv_product_detail)
    RecyclerView mRlvProductDetail;
    @BindView(R.id.tv_total_disp)
    TextView mTotalNum;
    @BindView(R.id.rlv_price_contain)
    RecyclerView mRlvPriceContain;
    @BindView(R.id.sku_layout)
    LinearLayout mSkuLayout;
    @BindView(R.id.rlv_sku_contain)
    RecyclerView mSkuContain;
    /**
     * These bottom buttons get their text, visibility and click listener per status in
     * updateActionButtons. The listeners set there replace the activity-wide onClick for the same
     * views.
     */
    @BindView(R.id.stv_button_statue_value)
    SuperTextView mStvButtonStatueValue;
    @BindView(R.id.stv_button_statue_refuse)
    SuperTextView mRefuseReceive;
    @BindView(R.id.stv_button_provider)
    SuperTextView mStvButtonProvider;
    @BindView(R.id.stv_button_go_statue)
    SuperTextView mStvButtonGoStatue;
    @BindView(R.id.connect_mer)
    ImageView mConnectMerImg;
    @BindView(R.id.stv_button_go_buy_again)
    SuperTextView mStvButtonGoBuyAgain;
    @BindView(R.id.ll_is_not_pay)
    LinearLayout mLlIsNotPay;
    @BindView(R.id.ll_pay_top)
    LinearLayout mLlPayTop;
    @BindView(R.id.ll_button_contain)
    RelativeLayout mLlButtonContain;
    @BindView(R.id.tv_order_desc)
    TextView mTvOrderDesc;
    @BindView(R.id.iv_pay_left_icon)
    ImageView mIvPayLeftIcon;
    @BindView(R.id.dfib_red_packet)
    ImageView mDfibRedPacket;
    private CustomDialog orderDoneDialog;
    private CustomDialog receiveOrderDialog;
    private PriceAdapter priceAdapter;
    /**
     * Created only for pay-status orders in startPayCountdown, and cancelled in onDestroy.
     */
    private CountDownHelper countDownHelper;
    private CustomDialog timeoutDialog;
    /**
     * The last loaded response. It stays null until the first load returns, and several click
     * handlers read it directly.
     */
    private OrderDetailResp orderDetail;
    private OrderPresenter orderPresenter;
    private String orderId;
    /**
     * Set only when a response carries order_info. showCallMerchantDialog and handleOrderAction
     * use it as the sign that a detail has been loaded.
     */
    private OrderInfoBean orderInfo;
    // 拨打电话弹框
    private CustomDialog callMerchantDialog;
    private CustomDialog receiveDialog;//确认收货
    private CustomDialog cancelApplyDialog;//取消申请
    private CustomDialog agreeCancelDialog;//同意取消
    private CustomDialog confirmDelayDialog;//确认延时
    private CustomDialog shareDialog;
    /**
     * Wait counter. updateStatusView seeds it from collect_time, and timerHandler adds one to it
     * for each one-second tick.
     */
    private long collectTime = 0;
    /**
     * One-second tick Timer that drives timerHandler. Server polling is done by
     * statusPollExecutor, not by this Timer.
     */
    private Timer pollTimer;
    private long startTime = 0;
    /**
     * Rebuilt on every load. It carries only the SKU image urls and is passed as JSON to the
     * comment screen.
     */
    private OrderListItemBean orderListItem;
    private SkuAdapter skuAdapter;
    /**
     * Non-null exactly while polling runs. setStatusPolling checks for null so that it never
     * starts a second executor.
     */
    private ScheduledExecutorService statusPollExecutor;
    private String statusCode;
    private UserCancelOrderDialog cancelReasonDialog;
    /**
     * Chooses what the confirm button of the cancel-reason sheet does: true sends the reason to
     * refuseReceive, false sends it to cancelOrder. The per-status button listeners set it before
     * calling cancelOrder(), but the activity-wide onClick path leaves it unchanged.
     */
    private boolean isRefuseMode;
    /**
     * Created during field initialisation on the main thread, so messages posted from pollTimer's
     * background thread are handled on the main thread, where views may be touched. A what value
     * of 1 is the only message acted on.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    collectTime += 1;
                    // Each tick adds one to the counter, but the title is rewritten only while the
                    // loaded status is still "20". A tick that arrives after a reload to another
                    // status therefore changes the counter but leaves the title alone.
                    if (!TextUtils.isEmpty(DateUtils.formatWaitTime(collectTime))) {
                        if (mTitleTV != null) {
                            if (orderDetail.order_info != null) {
                                if (!TextUtils.isEmpty(orderDetail.order_info.getDetail_status())) {
                                    if (orderDetail.order_info.getDetail_status().equals("20")) {
                                        mTitleTV.setText(DateUtils.formatWaitTime(collectTime));
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_detail_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle(getString(R.string.order_detail_title));

        orderPresenter = new OrderPresenter();
        orderPresenter.attachView(this);
        orderId = getIntent().getStringExtra("extra_order_id");

        initSkuList();
        initPriceList();
        initShareDialog();
    }

    private void initShareDialog() {
        // Built once here and shown from the red packet image. The confirm listener reads
        // orderDetail.share_info at click time, so it uses the latest loaded response.
        shareDialog = DialogFactory.buildRedPacketDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                ActivityRouter.openShareTable2(OrderDetailActivity.this, orderDetail.share_info);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    private void initSkuList() {
        // SKU thumbnails are laid out in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        skuAdapter = new SkuAdapter(R.layout.item_order_list_child, new ArrayList<>());
        mSkuContain.setAdapter(skuAdapter);
        mSkuContain.setLayoutManager(manager);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter data changes.
        mSkuContain.setHasFixedSize(true);
        // Tapping the SKU row is handled in onClick, which opens the full product list.
        mSkuLayout.setOnClickListener(this);
    }

    private void initPriceList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        priceAdapter = new PriceAdapter(R.layout.item_order_detail_price, new ArrayList<>());
        mRlvPriceContain.setHasFixedSize(true);
        // Nested scrolling is turned off and auto-measure turned on, so the price list sizes
        // itself to all of its rows instead of scrolling on its own.
        mRlvPriceContain.setNestedScrollingEnabled(false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRlvPriceContain.setLayoutManager(manager);
        mRlvPriceContain.setAdapter(priceAdapter);
    }

    @Override
    public void initListener() {
        mStvButtonGoStatue.setOnClickListener(this);
        mStvButtonGoBuyAgain.setOnClickListener(this);
        mStvButtonStatueValue.setOnClickListener(this);
        mStvButtonProvider.setOnClickListener(this);
        mDfibRedPacket.setOnClickListener(this);
        mShowdetailLayout.setOnClickListener(this);
        mConnectMerImg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A null or empty id skips the load entirely, and no error is shown.
        if (!StringUtils.isEmpty(orderId)) {
            loadOrderDetail();
        }
    }

    @Override
    public void showError(String msg, int status) {
        ToastUtils.showErrorToast(this, msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }


    @Override
    public void onOrderDetailLoaded(OrderDetailResp baseResp) {
        showOrderDetail(baseResp);
    }

    @Override
    public void onOrderCanceled() {
        // Requests the reload first and shows the toast straight away, without waiting for the new
        // detail to arrive.
        loadOrderDetail();
        ToastUtils.showToast(this, "订单已取消");
    }

    /**
     * Called after confirmReceipt succeeds.
     */
    @Override
    public void onReceiptConfirmed() {
        loadOrderDetail();
        // The reload is requested first, and the comment screen is then opened from the
        // orderDetail held at this moment, with its SKU images as the other comment entries send.
        ActivityRouter.openComment(OrderDetailActivity.this, orderDetail.mcht_info.getName(), orderDetail.order_info, JSON.toJSONString(orderListItem), requestCode);
    }

    @Override
    public void onBuyAgainSuccess() {
        ActivityRouter.openShopCart(OrderDetailActivity.this, "own");
    }

    @Override
    public void onCancelApplySuccess(ConfirmCancelBean responce) {
        if (cancelApplyDialog != null) {
            cancelApplyDialog.dismiss();
        }
        loadOrderDetail();

    }

    @Override
    public void onCancelReasonLoaded(CancelReason cancelReason) {
        cancelReasonDialog = new UserCancelOrderDialog(this, orderDetail.order_info.getDetail_status(), cancelReason, new UserCancelOrderDialog.CancelOrderListener() {

            @Override
            public void onConfirm(String cancelReason) {
                cancelReasonDialog.dismiss();
                if (isRefuseMode) {
                    orderPresenter.refuseReceive(OrderDetailActivity.this, orderId, cancelReason);
                } else {
                    orderPresenter.cancelOrder(OrderDetailActivity.this, orderId, cancelReason);
                }

            }

            @Override
            public void onCancel() {
                cancelReasonDialog.dismiss();
            }

        });
        // Widens the dialog window to the full screen width and pins it to the bottom edge before
        // showing it.
        Window dialogWindow = cancelReasonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = metrics.widthPixels; // 宽度设置为屏幕
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        cancelReasonDialog.show();
    }

    @Override
    public void onAgreeCancelSuccess(ConfirmCancelBean responce) {
        // The agree dialog's first listener does not dismiss it, so it closes here once the
        // request succeeds, and the reload then redraws the header and buttons.
        if (agreeCancelDialog != null && agreeCancelDialog.isShowing()) {
            agreeCancelDialog.dismiss();
        }
        loadOrderDetail();

    }

    @Override
    public void onPostponeSuccess() {
        // Dismisses the postpone dialog, confirms with a toast, and reloads so the new receipt
        // time is shown.
        if (confirmDelayDialog != null && confirmDelayDialog.isShowing()) {
            confirmDelayDialog.dismiss();
        }
        ToastUtils.showIconToast(OrderDetailActivity.this, R.drawable.ic_order_success, getString(R.string.post_pone_ok));
        loadOrderDetail();
    }

    @Override
    public void onOrderUpdated() {
        loadOrderDetail();
    }

    @Override
    public void onOrderStatusPolled(PayPrepareBean responce) {
        if (responce.list != null && responce.list.size() > 0) {
            LoopOrderStatusBean loopOrderStatusBean = responce.list.get(0);
            if (loopOrderStatusBean != null) {
                if (!TextUtils.isEmpty(responce.list.get(0).detail_status)) {
                    if (!loopOrderStatusBean.detail_status.equals("20")) {
                        if (loopOrderStatusBean.detail_status.equals(DISP_ACTION_CANCEL_3)) {
                            showMerCancelDialog(loopOrderStatusBean);

                        } else if (loopOrderStatusBean.detail_status.equals(DISP_ACTION_RECEIVE_ORDER)
                                || loopOrderStatusBean.detail_status.equals(DISP_ACTION_PEISONG)
                                || loopOrderStatusBean.detail_status.equals(DISP_ACTION_PEISONG_KUAI)
                                || loopOrderStatusBean.detail_status.equals(DISP_ACTION_WAIT_CONFIRM)
                                || loopOrderStatusBean.detail_status.equals(DISP_ACTION_DAI_SPEED)) {
                            // Stops the local wait-time ticks. The setStatusPolling call below
                            // stops the server polling.
                            pollTimer.cancel();
                            //商家接受订单了
                            showConfirmReceiveDialog();
                        }
                        setStatusPolling(false);
                    }
                }
            }
        }
    }

    /**
     * 商家未接单弹框提示
     */
    private void showMerCancelDialog(LoopOrderStatusBean loopOrderStatusBean) {
        // The first listener goes home on tab 1 and closes this screen. The second cancels the
        // order using the id from the polled entry, through the presenter's cancelOrder overload
        // that takes no reason.
        orderDoneDialog = DialogFactory.buildNotReceiveOrderDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoHomeBean goHomeBean = new GoHomeBean();
                goHomeBean.tab = 1;
                NavigationUtils.goHome(OrderDetailActivity.this, goHomeBean);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPresenter.cancelOrder(OrderDetailActivity.this, loopOrderStatusBean.order_id);
            }
        });
        orderDoneDialog.show();
    }

    /**
     * 商家接单了弹框提示
     */
    private void showConfirmReceiveDialog() {
        String title = getResources().getString(R.string.mer_receive_order);
        // The dialog's button reloads the detail, which redraws the header and buttons for the
        // accepted status, and then closes the dialog.
        receiveOrderDialog = DialogFactory.buildReceiveOrderDialog(this,
                title,
                R.mipmap.ic_mer_receive_order,
                getResources().getString(R.string.have_known), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrderDetail();
                        receiveOrderDialog.dismiss();
                    }
                });
        receiveOrderDialog.show();
    }

    @Override
    public void onBackToHome() {
        //刷新首页
        GoHomeBean bean = new GoHomeBean();
        // Opens home on tab 3 with a refresh flag. This activity is not finished here.
        bean.tab = 3;
        bean.needRefresh = true;
        NavigationUtils.goHome(OrderDetailActivity.this, bean);
    }

    /**
     * Stores the response and redraws every section. order_info must be non-null, because it is
     * read at the start and by updateActionButtons before the later null check. Sections whose
     * data is null or empty keep what an earlier load showed.
     */
    private void showOrderDetail(OrderDetailResp orderResp) {
        orderDetail = orderResp;
        // Rebuilt on each load. When sku_list is null or empty, it gets no SKU list and the SKU
        // adapter keeps its previous rows.
        orderListItem = new OrderListItemBean();

        if (orderDetail.order_info.order_status_info != null) {
            // Runs before startTimerTicks, so collectTime is already seeded from collect_time when
            // the first tick arrives a second later. It is skipped when order_status_info is null,
            // while the tick timer below still starts for "20".
            updateStatusView(orderDetail.order_info);
        }

        if (orderDetail.mcht_info != null) {
            mTvProductName.setText(orderDetail.mcht_info.getName());
        }

        if (orderDetail.sku_list != null && orderDetail.sku_list.size() > 0) {
            // The comment payload gets image-only copies, while the adapter shows the full SKU
            // beans.
            orderListItem.sku_list = copySkuList(orderDetail.sku_list);
            skuAdapter.setNewData(orderDetail.sku_list);
        }

        if (orderDetail.amount_list != null && orderDetail.amount_list.size() > 0) {
            priceAdapter.setNewData(orderResp.amount_list);
        }

        // "20" is the paid but not yet accepted status. A fresh one-second tick Timer is started
        // for every load that returns it, replacing the one before.
        if (orderResp.order_info.getDetail_status().equals("20")) {
            startTimerTicks();
        }

        // Only the views named in the matching status case are changed. Everything else keeps what
        // an earlier load set.
        updateActionButtons(orderResp.order_info);

        if (orderResp.order_info != null) {
            orderInfo = orderResp.order_info;
            mTotalNum.setText(orderInfo.getTotal_num_text());
            mTvPayType.setText(orderResp.order_info.getPay_method_text());
            mTvMarkValue.setText(orderResp.order_info.getMemo());
            mTvOrderCodeValue.setText(orderResp.order_info.getOrder_id());
            mTvPhoneValue.setText(orderResp.order_info.getRecv_mobile());
            mTvAddressValue.setText(orderResp.order_info.getRecv_address());
            mTvOrderTimeValue.setText(orderResp.order_info.getCreated_at_text());
        }


        if (orderResp.share_info != null) {
            // The red packet image shows only when is_share is exactly "1". Any other value, or a
            // missing share_info, hides it. When share_info is present, is_share must be non-null.
            if (orderResp.share_info.is_share.equals("1")) {
                mDfibRedPacket.setVisibility(View.VISIBLE);
            } else {
                mDfibRedPacket.setVisibility(View.GONE);
            }
        } else {
            mDfibRedPacket.setVisibility(View.GONE);
        }
    }

    /**
     * 根据状态更新底部按钮
     */
    private void updateActionButtons(OrderInfoBean orderInfo) {
        // Switches on the detail status string; each case sets visibility, text and a fresh
        // listener for the buttons it handles. mStvButtonGoBuyAgain only ever has its text and
        // listener changed, never its visibility, and mConnectMerImg is only ever made visible. A
        // code with no case leaves every button as it was.
        switch (orderInfo.getDetail_status()) {
            // Pay-pending order: the buttons are cancel (through the reason sheet, as a cancel),
            // pay (opens the pay screen) and buy again.
            case DISP_ACTION_USER_PAY:
                mStvButtonStatueValue.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonStatueValue.setText(getString(R.string.mine_order_list_is_cancel_button));
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRefuseMode = false;
                        cancelOrder();
                    }
                });
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_payable_button);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.openPayPrepare(OrderDetailActivity.this, orderId);
                    }
                });
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgain();
                    }
                });
                break;
            // Awaiting comment: the comment button opens the comment screen with the current
            // orderListItem JSON, and a buy-again button is added.
            case DISP_ACTION_WAIT_COMMENT:
                mStvButtonProvider.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonStatueValue.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_comment_button);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.openComment(OrderDetailActivity.this, orderDetail.mcht_info.getName(), orderDetail.order_info, JSON.toJSONString(orderListItem), requestCode);
                    }
                });
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgain();
                    }
                });
                break;
            case DISP_ACTION_RECEIVE_SUCCESS:
            case DISP_ACTION_REFUND_SUCCESS:
            case DISP_ACTION_USER_COMMENT1:
            case DISP_ACTION_USER_COMMENT2:
            case DISP_ACTION_CANCEL_SUCCESS:
            case DISP_ACTION_CANCEL_4:
            case DISP_ACTION_CANCEL_2:
            case DISP_ACTION_CANCEL_3:
                // Finished, refunded and cancelled codes all reduce to a single buy-again action
                // on mStvButtonGoBuyAgain.
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgain();
                    }
                });
                break;
            case DISP_ACTION_USER_ORDER_STATUS:
                mConnectMerImg.setVisibility(View.VISIBLE);
                // The revoke button shows only when is_user_do_revoke is exactly "0"; null or any
                // other value hides it. Its label is cancel_confirm, and it opens
                // showCancelApplyDialog.
                if (orderInfo.getIs_user_do_revoke() != null) {
                    if (orderInfo.getIs_user_do_revoke().equals("0")) {
                        mStvButtonGoStatue.setVisibility(View.VISIBLE);
                    } else {
                        mStvButtonGoStatue.setVisibility(View.GONE);
                    }
                } else {
                    mStvButtonGoStatue.setVisibility(View.GONE);
                }

                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setText(R.string.cancel_confirm);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelApplyDialog();
                    }
                });
                break;
            case DISP_ACTION_MERCHANT_ORDER_STATUS:
                // The merchant has asked to cancel: the one visible action opens the
                // agree-to-cancel dialog.
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setText(R.string.agree_cancel);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAgreeCancelDialog();
                    }
                });
                break;
            case DISP_ACTION_USER_BUY_AGAIN1:
            case DISP_ACTION_USER_BUY_AGAIN2:
                // The complaint button is shown when is_complaint is "0" and hidden for any other
                // non-empty value. When is_complaint is empty, the button's visibility is left as
                // an earlier load set it.
                if (!TextUtils.isEmpty(orderInfo.getIs_complaint())) {
                    if (orderInfo.getIs_complaint().equals("0")) {
                        mStvButtonGoStatue.setVisibility(View.VISIBLE);
                    } else {
                        mStvButtonGoStatue.setVisibility(View.GONE);
                    }
                }
                mStvButtonStatueValue.setVisibility(View.GONE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setText(R.string.complaint_mer);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The complaint screen opens only when the merchant name is non-empty;
                        // otherwise the tap does nothing.
                        if (orderDetail.mcht_info != null) {
                            if (!TextUtils.isEmpty(orderDetail.mcht_info.getName())) {
                                //投诉商家
                                ActivityRouter.openComplaintMerDialog(OrderDetailActivity.this, orderId, orderDetail.mcht_info.getName());
                            }
                        }
                    }
                });
                break;
            case "20":
                // Paid but not yet accepted: the only actions are contacting the merchant and
                // cancelling through the reason sheet.
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonStatueValue.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoStatue.setVisibility(View.GONE);
                mStvButtonStatueValue.setText(getString(R.string.mine_order_list_is_cancel_button));
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRefuseMode = false;
                        cancelOrder();
                    }
                });
                break;
            case DISP_ACTION_RECEIVE_ORDER:
            case DISP_ACTION_PEISONG:
            case DISP_ACTION_PEISONG_KUAI:
            case DISP_ACTION_WAIT_CONFIRM:
                mConnectMerImg.setVisibility(View.VISIBLE);
                // Accepted through in-delivery codes: the main button confirms receipt. The cancel
                // button shows only when is_user_revoke is exactly "0", and is hidden when it is
                // empty or has another value.
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_receipt_button);
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderInfo.getIs_user_revoke())) {
                    if (orderInfo.getIs_user_revoke().equals("0")) {
                        mStvButtonStatueValue.setVisibility(View.VISIBLE);
                    } else {
                        mStvButtonStatueValue.setVisibility(View.GONE);
                    }
                } else {
                    mStvButtonStatueValue.setVisibility(View.GONE);
                }

                mRefuseReceive.setVisibility(View.GONE);
                mStvButtonProvider.setVisibility(View.GONE);

                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReceiveConfirmDialog();
                    }
                });
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgain();
                    }
                });
                mStvButtonStatueValue.setText(getString(R.string.mine_order_list_is_cancel_button));
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRefuseMode = false;
                        cancelOrder();
                    }
                });
                break;
            case DISP_ACTION_DAI_SPEED:
                // Four actions: confirm receipt, buy again, postpone receipt, and refuse. Refuse
                // sets isRefuseMode to true, so the reason picked in the sheet goes to
                // refuseReceive instead of cancelOrder.
                mConnectMerImg.setVisibility(View.VISIBLE);
                mStvButtonGoStatue.setVisibility(View.VISIBLE);
                mStvButtonStatueValue.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.VISIBLE);
                mStvButtonProvider.setVisibility(View.GONE);
                mStvButtonGoBuyAgain.setText(R.string.mine_order_list_is_receipt_button);
                mStvButtonGoBuyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReceiveConfirmDialog();
                    }
                });
                mStvButtonGoStatue.setText(R.string.order_detail_order_receive_btn_again);
                mStvButtonGoStatue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgain();
                    }
                });
                mStvButtonStatueValue.setText(R.string.postpone_receive);
                mStvButtonStatueValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelayReceiveDialog();
                    }
                });
                mRefuseReceive.setText(R.string.refuse_receive);
                mRefuseReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRefuseMode = true;
                        cancelOrder();
                    }
                });
                mConnectMerImg.setVisibility(View.VISIBLE);
                mRefuseReceive.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 展示延时收货dialog
     */
    private void showDelayReceiveDialog() {
        // The first listener sends postponeReceipt and leaves the dialog open; onPostponeSuccess
        // closes it. The second listener only closes the dialog.
        String cancel = getResources().getString(R.string.cancel);
        String confirm = getResources().getString(R.string.confirm);
        confirmDelayDialog = DialogFactory.buildMerchantOrderDialog(this, getResources().getString(R.string.confirm_delay), cancel,
                confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderPresenter.postponeReceipt(OrderDetailActivity.this, orderId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelayDialog.dismiss();
                    }
                });
        confirmDelayDialog.show();
    }

    //显示确认同意商家取消
    private void showAgreeCancelDialog() {
        // The first listener sends the agree request, and onAgreeCancelSuccess closes the dialog.
        // The second opens the phone dialog and then closes this one.
        String title = getResources().getString(R.string.agree_mer_cancel);
        String contact = getResources().getString(R.string.mine_order_list_call_button);
        String agree = getResources().getString(R.string.agree);

        agreeCancelDialog = DialogFactory.buildMerchantOrderDialog(this, title, contact, agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPresenter.agreeMerchantCancel(OrderDetailActivity.this, orderId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallMerchantDialog();
                agreeCancelDialog.dismiss();
            }
        });
        agreeCancelDialog.show();
    }

    //弹出取消申请弹框
    private void showCancelApplyDialog() {
        // The first listener withdraws the user's pending cancel request through
        // revokeCancelApply, and onCancelApplySuccess closes the dialog. The second listener only
        // dismisses it.
        String title = getResources().getString(R.string.cancel_apply);
        String cancel = getResources().getString(R.string.cancel);
        String confirm = getResources().getString(R.string.confirm);
        cancelApplyDialog = DialogFactory.buildMerchantOrderDialog(this, title, cancel, confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPresenter.revokeCancelApply(OrderDetailActivity.this, orderId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelApplyDialog.dismiss();
            }
        });
        cancelApplyDialog.show();
    }

    /**
     * Copies only the image url into fresh beans, so the JSON sent to the comment screen carries
     * image urls and nothing else. An empty input gives an empty list, but a null input would
     * throw.
     */
    private List<OrderListSkuInfoBean> copySkuList(List<OrderListSkuInfoBean> skuList) {
        List<OrderListSkuInfoBean> newSkuList = new ArrayList<>();
        for (OrderListSkuInfoBean sku : skuList) {
            OrderListSkuInfoBean skuInfo = new OrderListSkuInfoBean();
            skuInfo.setImg_url(sku.getImg_url());
            newSkuList.add(skuInfo);
        }
        return newSkuList;
    }

    /**
     * 更新头部状态信息
     */
    private void updateStatusView(OrderInfoBean orderInfo) {
        // Picks the header background, icon, title and subtitle from the detail status. "912" is
        // kept apart from the other cancel codes so that it can show the merchant's reason, and
        // the buy-again codes share the cancelled header. A code with no case leaves the header as
        // it was.
        switch (orderInfo.getDetail_status()) {
            case DISP_ACTION_CANCEL_3:
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_not_receive_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.mer_not_receive_order);
                // The reason line is written only when the text is non-empty. Otherwise the
                // visible subtitle keeps whatever text it last had.
                if (!TextUtils.isEmpty(orderInfo.getMcht_cancel_text())) {
                    mStatusTV.setText("原因：" + orderInfo.getMcht_cancel_text());
                }
                break;
            case DISP_ACTION_USER_COMMENT1:
            case DISP_ACTION_USER_COMMENT2:
            case DISP_ACTION_USER_BUY_AGAIN1:
            case DISP_ACTION_USER_BUY_AGAIN2:
            case DISP_ACTION_CANCEL_SUCCESS:
            case DISP_ACTION_CANCEL_4:
            case DISP_ACTION_CANCEL_2:
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_not_receive_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setText(R.string.order_canceled);
                break;
            case DISP_ACTION_MERCHANT_ORDER_STATUS:
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_cannot_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.mer_not_receive_confirm);
                if (!TextUtils.isEmpty(orderInfo.getMcht_refusal_text())) {
                    mStatusTV.setText("原因：" + orderInfo.getMcht_refusal_text());
                }

                break;
            case DISP_ACTION_USER_ORDER_STATUS: // 用户取消订单状态
                mShowdetailLayout.setBackgroundResource(R.drawable.order_detail_cannot_order);
                mTitleImg.setImageResource(R.mipmap.ic_order_cancel);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.cancel_wait_confirm);

                if (!TextUtils.isEmpty(orderInfo.getUser_cancel_text())) {
                    mStatusTV.setText("原因：" + orderInfo.getUser_cancel_text());
                }
                break;
            case DISP_ACTION_REFUND_SUCCESS:
            case DISP_ACTION_RECEIVE_SUCCESS:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_comment);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.has_comment);
                break;
            case DISP_ACTION_DAI_SPEED:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_deliveried);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.already_delivery);
                if (!TextUtils.isEmpty(orderInfo.getMcht_recv_time())) {
                    // Parses mcht_recv_time as a long, subtracts one and formats the result as
                    // remaining time; for example, "3600" is shown as formatRemainTime(3599). A
                    // non-numeric value throws NumberFormatException.
                    long quanlangStrLong = Long.parseLong(orderInfo.getMcht_recv_time()) - 1;
                    String quanlangTime = DateUtils.formatRemainTime(quanlangStrLong);
                    mStatusTV.setText(quanlangTime + "后确认收货");
                }
                break;
            case DISP_ACTION_WAIT_CONFIRM:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_delivery);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.delivering);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case DISP_ACTION_PEISONG_KUAI:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_delivery);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.delivering_goods);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case DISP_ACTION_PEISONG:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_pick_pro);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.picking_goods);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case DISP_ACTION_RECEIVE_ORDER:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_order_received);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setText(R.string.mer_receive_order);
                if (!TextUtils.isEmpty(orderInfo.getArrive_at())) {
                    mStatusTV.setText(orderInfo.getArrive_at());
                }
                break;
            case "20":
                // "20" seeds collectTime, shows the formatted wait time and starts polling. If
                // polling is already running, setStatusPolling(true) does nothing, so repeated
                // loads do not stack executors.
                statusCode = "20";
                //已支付未接单，出现这个状态就进行轮询
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_time_down);
                if (!TextUtils.isEmpty(orderInfo.getCollect_time())) {
                    // A non-numeric collect_time throws NumberFormatException here. An empty one
                    // leaves collectTime at its earlier value.
                    collectTime = Long.parseLong(orderInfo.getCollect_time());
                    mTitleTV.setText(DateUtils.formatWaitTime(collectTime));
                }
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.VISIBLE);
                mStatusTV.setText(R.string.wait_mer_receive_order);
                setStatusPolling(true);
                break;
            case DISP_ACTION_USER_PAY:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_time_down);
                mStatusTV.setText(R.string.order_detail_top_pay_tip);
                mStatusTV.setVisibility(View.VISIBLE);
                mTitleTV.setVisibility(View.VISIBLE);
                // A new countdown is started on every load that returns the pay status.
                startPayCountdown(orderInfo);
                break;
            case DISP_ACTION_WAIT_COMMENT:
                mShowdetailLayout.setBackgroundResource(R.drawable.or_detail_wait_confirm);
                mTitleImg.setImageResource(R.mipmap.ic_wait_comment);
                mTitleTV.setVisibility(View.VISIBLE);
                mStatusTV.setVisibility(View.GONE);
                mTitleTV.setText(R.string.wait_comment);
                break;
            default:
                break;
        }
    }

    /**
     * Passing true starts a single-thread scheduler, but only when none exists; it runs
     * pollOrderStatus at once and then every 15,000 ms on that background thread. Passing false
     * shuts the scheduler down, which stops further runs, and clears the field so that a later
     * true can start polling again. The runnable is built on every call but used only when
     * starting.
     */
    private void setStatusPolling(boolean isOpen) {
        Runnable loopPollRunnable = new Runnable() {
            @Override
            public void run() {
                orderPresenter.pollOrderStatus(OrderDetailActivity.this, orderId);
            }
        };
        if (isOpen) {
            if (statusPollExecutor == null) {
                statusPollExecutor = Executors.newSingleThreadScheduledExecutor();
                statusPollExecutor.scheduleAtFixedRate(loopPollRunnable, 0, 15 * 1000, TimeUnit.MILLISECONDS);
            }
        } else {
            if (statusPollExecutor == null) {
                return;
            }
            statusPollExecutor.shutdown();
            statusPollExecutor = null;
        }
    }

    private void startTimerTicks() {
        // Cancels any earlier Timer, so each load of a "20" order leaves only one tick source
        // running.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        TimerTask orderTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
            }
        };
        // The first tick comes one second after scheduling, and then one every second; each tick
        // posts what 1 to timerHandler.
        pollTimer.schedule(orderTask, 1000, 1000);
    }

    private void startPayCountdown(OrderInfoBean orderInfo) {
        // The timer value is multiplied by 1000 to give the countdown length, and the tick
        // interval is 1000. For example, "90" gives 90,000 with a display of formatTime of the
        // whole seconds left. The product is computed in int, so it is exact only up to 2,147,483.
        // A value parsed as 0 shows "00:00" at once.
        int longCount = StringUtils.parseInt(orderInfo.getTimer());
        if (longCount == 0) {
            mTitleTV.setText("00:00");
        }
        countDownHelper = new CountDownHelper(longCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTitleTV.setText(DateUtils.formatTime((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the timeout dialog's only button closes this screen.
                timeoutDialog = DialogFactory.buildMessageDialogWithTip(OrderDetailActivity.this,
                        getString(R.string.order_detail_out_time_title),
                        getString(R.string.order_detail_out_time_message),
                        getString(R.string.order_detail_out_time_button),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                timeoutDialog.show();
            }
        };
        countDownHelper.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        setStatusPolling(false);
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sku_layout:
                if (orderDetail != null) {
                    String skuInfo = JSON.toJSONString(orderDetail.sku_list);
                    ActivityRouter.openProductList(this, skuInfo);
                }
                break;
            case R.id.stv_button_statue_value: {
                // Opens the reason sheet without setting isRefuseMode, so the sheet follows
                // whatever mode was last set.
                cancelOrder();
            }
            break;
            case R.id.stv_button_provider:
                showCallMerchantDialog();
                break;

            case R.id.stv_button_go_statue: {
                handleOrderAction();
            }
            break;
            case R.id.stv_button_go_buy_again:
                buyAgain();
                break;
            case R.id.dfib_red_packet:
                shareDialog.show();
                break;
            case R.id.connect_mer:
                // Sends the tracking event first and then opens the phone dialog. Both read the
                // loaded order, so orderDetail must be non-null.
                contactMerchant(orderDetail.order_info);
                showCallMerchantDialog();
                break;
            case R.id.detail_click_layout:
                // Opens the order trace for the loaded order's id, which requires a detail to have
                // been loaded.
                ActivityRouter.openOrderTrace(this, orderDetail.order_info.getOrder_id());
                break;
            default:
                break;
        }
    }

    //点击联系商家状态
    private void contactMerchant(OrderInfoBean orderInfo) {
        // Sends "list" as from_page together with the current status code. A JSONException is
        // printed, and the event is then skipped.
        try {
            JSONObject obj = new JSONObject();
            obj.put("from_page", "list");
            obj.put("order_status", orderInfo.getDetail_status());
            TrackUtils.track(this, "click_contact_merchant", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    public void onEventReceived(EventObj event) {
        switch (event.getEvent()) {
            case COMMENT_SUCCESS:
                //评论成功
                loadOrderDetail();
                break;
            case COMPLAINT_MER:
                loadOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 展示拨打商家电话的dialog
     */
    private void showCallMerchantDialog() {
        // Guarded by orderInfo, which is set only once a response with order_info has loaded. The
        // merchant's mobile is read from mcht_info both when the dialog is built and again when
        // the call button is tapped.
        if (orderInfo != null) {
            callMerchantDialog = DialogFactory
                    .buildPhoneDialog(OrderDetailActivity.this, orderDetail.mcht_info.getMobile(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigationUtils
                                            .callPhone(OrderDetailActivity.this, orderDetail.mcht_info.getMobile());
                                    callMerchantDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callMerchantDialog.dismiss();
                                }
                            });
            callMerchantDialog.show();
        }
    }

    // 取消订单
    private void cancelOrder() {
        // Only requests the reason list. The actual cancel or refuse request is sent from the
        // confirm button of the sheet built in onCancelReasonLoaded.
        orderPresenter.loadCancelReasons(this);
    }

    private void buyAgain() {
        // Tracks the event from the current orderDetail before the request. On success,
        // onBuyAgainSuccess opens the shop cart.
        trackBuyAgain(orderDetail);
        orderPresenter.buyAgain(this, orderId);
    }

    /**
     * 判断各种动作，跳转或者操作某一个接口
     */
    private void handleOrderAction() {

        // Runs three independent checks in order, and more than one can fire; for example,
        // is_payable "1" together with is_comment "1" opens the pay screen and then the comment
        // screen. Each flag getter must return non-null, because equals is called on its result.
        if (orderInfo != null) {
            // 待付款
            if (orderInfo.getIs_payable().equals("1")) {
                // Relabels the button as pay before opening the pay screen.
                mStvButtonGoStatue.setText(getString(R.string.mine_order_list_is_payable_button));
                ActivityRouter.openPayPrepare(this, orderId);
            }

            // 可收货
            if (orderInfo.getIs_receipt().equals("1")) {
                receiveDialog = DialogFactory.buildNoTitleDialog(OrderDetailActivity.this,
                        "",
                        getString(R.string.order_detail_order_receive_message),
                        getString(R.string.order_detail_order_receive_btn_left),
                        getString(R.string.order_detail_order_receive_btn_right),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                receiveDialog.dismiss();
                            }

                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmReceipt();
                                receiveDialog.dismiss();
                            }
                        });
                receiveDialog.show();
            }

            // 可评论
            if (orderInfo.getIs_comment().equals("1")) {
                ActivityRouter.openComment(this, orderDetail.mcht_info.getName(), orderDetail.order_info, JSON.toJSONString(orderListItem), requestCode);
            }
        }
    }

    private void showReceiveConfirmDialog() {

        // 收货
        receiveDialog = DialogFactory.buildNoTitleDialog(OrderDetailActivity.this,
                "",
                getString(R.string.order_detail_order_receive_message),
                getString(R.string.order_detail_order_receive_btn_left),
                getString(R.string.order_detail_order_receive_btn_right),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveDialog.dismiss();
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceipt();
                        receiveDialog.dismiss();
                    }
                });
        receiveDialog.show();
    }

    // 确认收货
    private void confirmReceipt() {
        // Its success arrives in onReceiptConfirmed, which reloads the detail and opens the
        // comment screen.
        orderPresenter.confirmReceipt(this, orderId);
    }

    @Override
    protected void onReload() {
        // Sends the same request as loadOrderDetail, so its result also lands in
        // onOrderDetailLoaded.
        orderPresenter.getOrderDetail(this, orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass. Reloads after commenting come through the
        // COMMENT_SUCCESS event instead of through requestCode.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取订单详情
    private void loadOrderDetail() {
        // The single request behind every reload in this screen. Its result arrives in
        // onOrderDetailLoaded, which calls showOrderDetail.
        orderPresenter.getOrderDetail(this, orderId);
    }


    /**
     * 以前购买的订单的信息
     */
    private void trackBuyAgain(OrderDetailResp order) {
        // Builds the buy-again tracking event, falling back to "" when order_info, mcht_info or
        // sku_list is missing. order_gap reads order_info without that check, so order_info must
        // be present. A JSONException is printed and the event is skipped.
        try {
            JSONObject object = new JSONObject();
            object.put("from", "orderDetail");
            object.put("origin_order_time", order.order_info != null ? order.order_info.getCreated_at() : "");
            object.put("current_time", DateUtils.getCurrentTime());
            object.put("order_gap", DateUtils.getTimeGap(order.order_info.getCreated_at()) + "");
            object.put("origin_mcht_id", order.mcht_info != null ? order.mcht_info.getMcht_id() : "");
            object.put("origin_mcht_name", order.mcht_info != null ? order.mcht_info.getName() : "");
            object.put("origin_order_product_num", order.order_info != null ? order.order_info.getTotal_num() : "");
            object.put("origin_order_sku_num", order.sku_list != null ? order.sku_list.size() : "");
            object.put("origin_order_id", order.order_info != null ? order.order_info.getOrder_id() : "");
            TrackUtils.track(this, "click_buyAgain", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
