/*
 * Runs the payment step for an order: it shows either a payment screen or a success screen, takes
 * the payment through Alipay or WeChat, and then keeps polling the orders. PayPresenter and
 * OrderPresenter call back into this activity through the PayView and MerchantView methods below.
 * The path runs from onPrepayResult to a chosen pay type, then createPayOrder and onPayResult,
 * then the Alipay handler or WeChat event, then loadReceiptInfo, onReceiptResult and polling.
 * Shared state ties these steps together: prepayResp, orderPayResp, payType and orderId. A
 * single-thread scheduler drives the poll until no order is left in status "20".
 */
package vip.hqq.hqq.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.PayPresenter;
import vip.hqq.hqq.presenter.OrderPresenter;
import vip.hqq.hqq.presenter.view.MerchantView;
import vip.hqq.hqq.presenter.view.PayView;
import vip.hqq.hqq.bean.CancelReason;
import vip.hqq.hqq.bean.ConfirmCancelBean;
import vip.hqq.hqq.bean.LoopOrderStatusBean;
import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.bean.local.ShareBean;
import vip.hqq.hqq.bean.local.WeiXinPayResult;
import vip.hqq.hqq.bean.response.order.OrderDetailResp;
import vip.hqq.hqq.bean.response.order.OrderPayResp;
import vip.hqq.hqq.bean.response.order.OrderPrepayResp;
import vip.hqq.hqq.bean.response.order.PayTypeBean;
import vip.hqq.hqq.bean.response.pay.PayReceiptInfoResp;
import vip.hqq.hqq.common.log.Logger;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.ui.adapter.PayTypeAdapter;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.ui.pay.PayResult;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.CountDownHelper;
import vip.hqq.hqq.utils.DateUtils;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.view.ListDividerDecoration;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.widget.htmltextview.HtmlTextView;
import vip.hqq.hqq.wxapi.WXPayHelper;

/**
 * Title
 * 订单结算页面的支付页面
 * Describe
 * PayPrepareActivity
 */
public class PayPrepareActivity extends BaseActivity implements PayView,MerchantView {
    @BindView(R.id.back_layout)
    RelativeLayout mBackLayout;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_title_statue)
    TextView mTvTitleStatue;
    @BindView(R.id.rlv_pay_list)
    RecyclerView mRlvPayList;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.htv_price_value)
    HtmlTextView mHtvPriceValue;
    @BindView(R.id.tv_top_tip)
    TextView mTvTopTip;
    @BindView(R.id.tv_go_pay)
    TextView mTvGoPay;
    @BindView(R.id.ll_go_pay_layout)
    NestedScrollView mLlGoPayLayout;
    @BindView(R.id.tv_report_success_title_statue)
    TextView mTvReportSuccessTitleStatue;
    @BindView(R.id.tv_report_success_top_tip)
    TextView mTvReportSuccessTopTip;
    @BindView(R.id.tv_report_success_money)
    TextView mTvReportSuccessMoney;
    @BindView(R.id.iv_report_success_statue_pic)
    ImageView mIvReportSuccessStatuePic;
    @BindView(R.id.tv_report_success_product_num)
    TextView mTvReportSuccessProductNum;
    @BindView(R.id.stv_see_order_detail)
    SuperTextView mStvSeeOrderDetail;
    @BindView(R.id.stv_go_home)
    SuperTextView mStvGoHome;
    @BindView(R.id.ll_report_success_order)
    LinearLayout mLlReportSuccessOrder;
    @BindView(R.id.ll_report_success_layout)
    RelativeLayout mLlReportSuccessLayout;
    @BindView(R.id.iv_statue_pic)
    ImageView mIvStatuePic;
    @BindView(R.id.timer)
    Chronometer mTimer;

    private PayPresenter payPresenter;
    private List<PayTypeBean> payTypes;
    private PayTypeAdapter payTypeAdapter;
    /**
     * The type string of the chosen payment method. It is set from the item the server marks
     * selected in showPayInfo, or from a user click, and it picks the branch in onPayResult.
     */
    private String payType;
    /**
     * Comma-joined ids from the prepay response, used only when creating the pay order. This
     * differs from orderId, which drives the status queries.
     */
    private String orderIds;
    private CountDownHelper countDownTimer;
    private CustomDialog timeoutDialog;
    private CustomDialog shareDialog;
    private CustomDialog cancelOrderDialog;
    private CustomDialog receiveOrderDialog;
    /**
     * Starts as the id from the launching Intent and is used for status queries and polling.
     * onPollResult overwrites it with the ids that still have status "20", so each later poll asks
     * only about those.
     */
    private String orderId;
    private OrderPayResp orderPayResp;
    private WXPayHelper wxPayApi;
    private ShareBean shareInfo;
    /**
     * Records the last payment outcome code: "9000" after a receipt arrives, "8000" for that
     * Alipay status, and "7000" for every failure or cancel.
     */
    private String payResultStatus = "7000";
    private PayReceiptInfoResp receiptInfo;
    private OrderPresenter orderPresenter;
    private OrderPrepayResp prepayResp;
    /**
     * Non-null only while polling runs; togglePolling uses null to mean no schedule exists.
     */
    private ScheduledExecutorService pollExecutor;

    /**
     * Opens this page for one order; initView reads the id back under the same "extra_order_id"
     * key.
     */
    public static void start2(Context context,String orderId){
        Intent toPayPrepare = new Intent(context,PayPrepareActivity.class);
        toPayPrepare.putExtra("extra_order_id",orderId);
        context.startActivity(toPayPrepare);
    }

    /**
     * Brings the Alipay result back from the worker thread in onPayResult to the main thread,
     * where toasts and presenter calls run; what=1 is the only message it handles.
     */
    private Handler payHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    //判断结果
                    handleAlipayResult(msg);
                    break;
            }
        }
    };

    private void handleAlipayResult(Message msg) {
        //对象强转类型
        PayResult payResult = new PayResult((String) msg.obj);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // On success this page shows no screen of its own; it asks the presenter for the
            // receipt, and onReceiptResult then draws the result.
            Toast.makeText(this, getString(R.string.pay_prepare_success), Toast.LENGTH_SHORT).show();
            //处理支付成功都逻辑
            payPresenter.loadReceiptInfo(this,orderPayResp.receipt.receipt_id);
        }else if(TextUtils.equals(resultStatus,"8000")){
            Toast.makeText(this, getString(R.string.pay_prepare_ing), Toast.LENGTH_SHORT).show();
            // Any status other than "9000" or "8000" ends in the failure toast below, and the pay
            // screen stays open so the user can try again.
            payResultStatus = "8000";
        }else {
            Toast.makeText(this, getString(R.string.pay_prepare_failed), Toast.LENGTH_SHORT).show();
            payResultStatus = "7000";
            //处理失败
        }
    }



    /**
     * Presenters are attached before the list, dialogs and timer are set up. Both layouts start
     * hidden until onPrepayResult picks which one to show.
     */
    @Override
    public void initView() {
        getTitleBar().setVisibility(View.GONE);
        setBackEnabled(false);
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("extra_order_id");
        payPresenter = new PayPresenter();
        payPresenter.attachView(this);
        orderPresenter = new OrderPresenter();
        orderPresenter.attachView(this);
        initPayList();
        mLlGoPayLayout.setVisibility(View.GONE);
        mLlReportSuccessLayout.setVisibility(View.GONE);
        mTvGoPay.setVisibility(View.GONE);
        initWxApi();
        showShareDialog();
        startTimer();
    }

    /**
     * Runs the on-screen elapsed-time display from zero each time the page is created.
     */
    private void startTimer() {
        mTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
        // The base was just set to the current time, so the difference is a few milliseconds and
        // the hour works out to 0. For example, 3 ms / 1000 / 60 = 0, which gives the format
        // "00:%s".
        int hour =(int)((SystemClock.elapsedRealtime()-mTimer.getBase())/1000/60);
        mTimer.setFormat("0"+String.valueOf(hour)+":%s");
        mTimer.start();
    }

    /**
     * 分享弹框
     */
    private void showShareDialog(){
        // Built once here so that shareDialog already exists when showPaySuccess or
        // showReceiptResult call show(). The first button opens sharing only if a response has
        // already supplied shareInfo.
        shareDialog = DialogFactory.buildRedPacketDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (shareInfo!=null){
                    ActivityRouter.openShareTable2(PayPrepareActivity.this,shareInfo);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    @Override
    protected void onBackAction() {
        finishWithStatus();
    }

    /**
     * Picks the order-list tab from the prepay type: "pay_succeed" opens "uncollect" and
     * "online_pay" opens "unpaied". With no prepay response or another type, only the refresh
     * event is posted and the page stays open.
     */
    private void finishWithStatus(){
        // Posted before the type check, so the home page is told to refresh even when the page
        // does not close.
        EventBusUtils.post(new EventObj(EventType.REFRESH_HOME_PAGE,null));
        if (prepayResp!=null){
            if (prepayResp.type.equals("pay_succeed")){
                ActivityRouter.openMineOrderList(this,"uncollect");
                finish();
            }else if(prepayResp.type.equals("online_pay")){
                ActivityRouter.openMineOrderList(this,"unpaied");
                finish();
            }
        }
    }
    /**
     * Back is handled here and leaves the page only when finishWithStatus finishes it. Every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWxApi(){
        if (wxPayApi == null){
            wxPayApi = new WXPayHelper(this);
        }
    }


    /**
     * Creates payTypeAdapter, which initListeners needs for its click listener, with an empty
     * list; showPayInfo later fills it with setNewData.
     */
    private void initPayList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PayPrepareActivity.this,
                LinearLayoutManager.VERTICAL,false);

        payTypeAdapter = new PayTypeAdapter(R.layout.item_pay_type_layout,new ArrayList<>());
        //将其设置为true，则RecyclerView就会自动测量此skew的宽度和高度
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRlvPayList.addItemDecoration(new ListDividerDecoration(PayPrepareActivity.this, LinearLayoutManager.VERTICAL));
        mRlvPayList.setHasFixedSize(true);
        // Scrolling is left to the enclosing NestedScrollView, so the list lays out at full height
        // inside it.
        mRlvPayList.setNestedScrollingEnabled(false);
        mRlvPayList.setLayoutManager(linearLayoutManager);
        mRlvPayList.setAdapter(payTypeAdapter);
    }

    @Override
    public void initListeners() {
        // Makes the choice single-select. For example, with three methods and a click on position
        // 1, items 0 and 2 get "0" and item 1 gets "1" and becomes payType. It relies on payTypes
        // having been set by showPayInfo.
        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i <payTypes.size() ; i++) {
                    if (i==position){
                        payTypes.get(i).setIs_selected("1");
                        payType = payTypes.get(i).getType();
                    }else{
                        payTypes.get(i).setIs_selected("0");
                    }
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        mTvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no method marked selected by the server and none clicked, no pay order is
                // created.
                if (!StringUtils.isEmpty(payType)){
                    payPresenter.createPayOrder(PayPrepareActivity.this,orderIds,payType);
                }else {
                    ToastUtils.showToast(PayPrepareActivity.this,getString(R.string.pay_prepare_no_check_pay_type));
                }
            }
        });
        // Posts the tab event before opening the list, so a list page that is already subscribed
        // switches to "uncollect" too.
        mStvSeeOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.post(new EventObj(EventType.ORDERTAB,"uncollect"));
                ActivityRouter.openMineOrderList(PayPrepareActivity.this,"uncollect");
                finish();
            }
        });
        mStvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoHomeBean bean = new GoHomeBean();
                bean.tab = 0;
                bean.needRefresh = true;
                NavigationUtils.goToHome(PayPrepareActivity.this, bean);
            }
        });
        // The on-screen back button closes the page directly, unlike the hardware back key, which
        // goes through finishWithStatus.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void queryPayStatus() {
        // The last argument tells the presenter whether a network connection was available: "1" if
        // so, "0" if not.
        if (NavigationUtils.isNetworkAvailable(this)) {
            payPresenter.loadPayStatus(this,orderId,"1");
        } else {
            payPresenter.loadPayStatus(this, orderId, "0");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay_prepare_layout;
    }

    @Override
    public void showError(String error, int errno) {
        ToastUtils.showErrorToast(this,error);
    }

    @Override
    public void onPayStart() {
        showLoading();
    }

    @Override
    public void onPayEnd() {
        hideLoading();
    }


    @Override
    public void onPrepayResult(OrderPrepayResp prepayResult) {
        // Kept for finishWithStatus, which reads its type when the user presses back.
        prepayResp = prepayResult;
        shareInfo = prepayResult.share_info;
        // A type other than these two leaves both layouts hidden, as initView set them.
        if (prepayResult.type.equals("pay_succeed")){
            showPaySuccess(prepayResult);
            togglePolling(true);
        }else if(prepayResult.type.equals("online_pay")){
            showOnlinePay(prepayResult);
        }
    }

    /**
     * Passing true starts polling once: the first poll runs at once, then every 15000 ms on the
     * executor's thread. Later true calls are ignored while a schedule exists. Passing false shuts
     * the executor down and clears it, so a later true call starts a fresh schedule.
     */
    private void togglePolling(boolean hasWaiting) {
        if (hasWaiting) {
            final Runnable pollRunnable = new Runnable() {
                @Override
                public void run() {
                    payPresenter.pollPayStatus(PayPrepareActivity.this, orderId);
                }
            };
            if (pollExecutor == null) {
                pollExecutor = Executors.newSingleThreadScheduledExecutor();
                pollExecutor.scheduleAtFixedRate(pollRunnable,
                        0, 15000, TimeUnit.MILLISECONDS);
            }
        } else {
            // Safe to call repeatedly, because onDestroy and onPollResult may both stop a schedule
            // that is already gone.
            if (pollExecutor != null) {
                pollExecutor.shutdown();
                pollExecutor = null;
            }
        }
    }

    /**
     * 在线支付展示
     */
    private void showOnlinePay(OrderPrepayResp prepayResult) {
        mLlGoPayLayout.setVisibility(View.VISIBLE);
        mLlReportSuccessLayout.setVisibility(View.GONE);
        mTvGoPay.setVisibility(View.VISIBLE);
        showPayInfo(prepayResult);
    }

    /**
     * 展示预支付成功
     */
    private void showPaySuccess(OrderPrepayResp prepayResult) {
        // The success layout needs no pay methods or countdown; only the title and the share
        // prompt come from the response.
        mLlReportSuccessLayout.setVisibility(View.VISIBLE);
        mLlGoPayLayout.setVisibility(View.GONE);
        mTvGoPay.setVisibility(View.GONE);
        mTvReportSuccessTitleStatue.setText(prepayResult.title);
        //显示分享提示
        if (prepayResult.share_info!=null && prepayResult.share_info.is_share.equals("1")){
            shareDialog.show();
        }
    }

    /**
     * 显示支付详细信息
     */
    private void showPayInfo(OrderPrepayResp prepayResult) {
        mTvTitleStatue.setText(prepayResult.title);
        mTvTopTip.setText(prepayResult.desc);
        // Replaces any earlier list, and the item click handler works on this same list object.
        payTypes = prepayResult.method_list; //支付方式列表
        orderIds = prepayResult.order_ids;  // 合并id
        mHtvPriceValue.setHtml(prepayResult.amount_text);
        // Only the first item marked "1" becomes the default payType; a null or empty list leaves
        // payType as it was.
        if (payTypes!=null && payTypes.size()>0) {
            payTypeAdapter.setNewData(payTypes);
            for (int i = 0; i <payTypes.size() ; i++) {
                if (!StringUtils.isEmpty(payTypes.get(i).getIs_selected()) && payTypes.get(i).getIs_selected().equals("1")){
                    payType = payTypes.get(i).getType();
                    break;
                }
            }
        }
        // The timer field is read as seconds, and a result of 0 skips the countdown entirely.
        int outTime = StringUtils.parseIntSafe(prepayResult.timer);
        if (outTime != 0){
            // Seconds are turned into milliseconds with one-second ticks. For example, "900" gives
            // 900000 ms, and the first tick shows DateUtils.formatTime(899) or close to it.
            countDownTimer = new CountDownHelper(outTime * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    mTvTimer.setText(DateUtils.formatTime((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Sets the final text itself, since the last tick may not reach zero. The
                    // timeout dialog then offers only the way to the full order list.
                    mTvTimer.setText("0:00");
                    //订单超时了
                    timeoutDialog = DialogFactory.buildMessageDialogWithTip(PayPrepareActivity.this,
                            getString(R.string.order_detail_out_time_title),
                            getString(R.string.order_detail_out_time_message),
                            getString(R.string.order_detail_out_time_button),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //切换到订单列表
                                    ActivityRouter.openMineOrderList(PayPrepareActivity.this,"all");
                                    finish();
                                }
                            });
                    timeoutDialog.show();
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first so onFinish cannot build a dialog for a page being
        // destroyed. The EventBus unregister pairs with the register in initView.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        // 停止轮询
        togglePolling(false);
        super.onDestroy();
    }

    @Override
    public void onPayResult(OrderPayResp payResult) {
        // Kept because the receipt id for the later loadReceiptInfo call comes from this response,
        // on both the Alipay and WeChat paths.
        orderPayResp = payResult;
        if (payType.equals("alipay")){
            // PayTask.pay blocks until the Alipay flow returns a result string. That is why it
            // runs on a new thread and sends the result back through payHandler with what=1.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PayPrepareActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payResult.prepare.request,true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            new Thread(payRunnable).start();
        }else if(payType.equals("wxpay")){
            // The WeChat result does not come back here; it arrives later as a WeiXinPayResult
            // event in onEventReceived.
            wxPayApi.pay(payResult.prepare);
        }
    }

    @Override
    public void onReceiptResult(PayReceiptInfoResp receiptResult) {
        shareInfo = receiptResult.share_info;
        // A receipt response marks the payment as succeeded in this field whether or not is_sucess
        // is "1"; showReceiptResult handles the "0" case on screen.
        payResultStatus ="9000";
        receiptInfo = receiptResult;
        showReceiptResult(receiptResult);
        // Starts polling after a receipt, as onPrepayResult does for "pay_succeed"; it is ignored
        // if polling is already running.
        togglePolling(true);
    }

    @Override
    public void onPollResult(PayPrepareBean data) {
        Logger.debug("jdoe","轮询接口");
        //拿到每一个订单的状态，然后去做其余订单状态的判断
        if (data.list != null && data.list.size() > 0) {
            // Orders with an empty status are skipped, so they neither join the id list nor open a
            // dialog.
            String ids = "";
            for (int i = 0; i < data.list.size(); i++) {
                if (!TextUtils.isEmpty(data.list.get(i).detail_status)) {
                    if (data.list.get(i).detail_status.equals("20")) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = ids + data.list .get(i).order_id;
                        } else {
                            ids = ids + "," + data.list .get(i).order_id;
                        }
                    } else if (data.list .get(i).detail_status.equals("912")) {
                        //待商家确认 等待期间取消订单
                        int finalI = i;
                        // Built again on each poll that reports "912", one per matching order. The
                        // first button goes to home tab 1 and closes the page; the second cancels
                        // that order through OrderPresenter.
                        cancelOrderDialog = DialogFactory.buildNotReceiveOrderDialog(this, new
                                View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        GoHomeBean bean = new GoHomeBean();
                                        bean.tab = 1;
                                        NavigationUtils.goToHome(PayPrepareActivity.this, bean);
                                        finish();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // finalI holds the loop index as a final copy so the click
                                        // listener can still read the right order after the loop
                                        // has moved on.
                                        orderPresenter.cancelOrder(PayPrepareActivity.this, data.list
                                                .get(finalI).order_id);
                                    }
                                });
                        cancelOrderDialog.show();
                    } else if (data.list.get(i).detail_status.equals("22")
                            || data.list.get(i).detail_status.equals("24")
                            || data.list .get(i).detail_status.equals("26")
                            || data.list .get(i).detail_status.equals("30")
                            || data.list .get(i).detail_status.equals("36")) {
                        //这几种状态都显示此弹框
                        receiveOrderDialog = DialogFactory.buildReceiveOrderDialog(this,
                                getResources().getString(R.string.mer_receive_order),
                                R.mipmap.ic_mer_receive_order,
                                getResources().getString(R.string.have_known),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击知道
                                        EventBusUtils.post(new EventObj(EventType.ORDERTAB,"all"));
                                        ActivityRouter.openMineOrderList(PayPrepareActivity.this, "all");
                                        finish();
                                        receiveOrderDialog.dismiss();
                                    }
                                });
                        // Each order with a matching status rebuilds this dialog, and the field
                        // keeps only the latest one. The "known" click posts the "all" tab event
                        // before opening the list, then finishes and dismisses.
                        receiveOrderDialog.show();
                    }
                }
            }
            // When no order is in "20" this becomes an empty string, but in that case polling is
            // also stopped just below.
            orderId = ids;
            boolean hasWaiting = hasWaitingOrder(data.list );
            // A false result shuts the executor down, so polling ends once no order has status
            // "20".
            togglePolling(hasWaiting);
        }

    }

    /**
     * Returns true at the first order whose status is "20" and false only after checking all of
     * them; an empty list gives false.
     */
    private boolean hasWaitingOrder(List<LoopOrderStatusBean> orderStatuses) {
        boolean hasWaitingOrder = false;
        for (LoopOrderStatusBean orderStatusBean : orderStatuses) {
            Logger.debug("jdoe", "当前订单状态为--->" + orderStatusBean.detail_status);
            if (orderStatusBean.detail_status.equals("20")) {
                hasWaitingOrder = true;
                return hasWaitingOrder;
            }
        }
        return hasWaitingOrder;
    }

    /**
     * 展示预支付完成的结果
     */
    private void showReceiptResult(PayReceiptInfoResp receiptResult) {
        // Only "1" switches to the success layout; any other value leaves the current layout and
        // just shows an error toast.
        if (receiptResult.is_sucess.equals("1")){
            mLlReportSuccessLayout.setVisibility(View.VISIBLE);
            mLlGoPayLayout.setVisibility(View.GONE);
            mTvGoPay.setVisibility(View.GONE);
            mIvReportSuccessStatuePic.setBackgroundResource(R.mipmap.ic_success_icon);
            mTvReportSuccessTitleStatue.setText(receiptResult.title);
            mLlReportSuccessOrder.setVisibility(View.VISIBLE);
            // Without parity info the savings and product-count row is hidden, not left with stale
            // text.
            if (receiptResult.parity_info!=null){
                mTvReportSuccessMoney.setText(receiptResult.parity_info.savePrice);
                mTvReportSuccessProductNum.setText("本次下单"+receiptResult.parity_info.productNumber+"个商品");
            }else{
                mLlReportSuccessOrder.setVisibility(View.GONE);
            }
        }else{
            ToastUtils.showErrorToast(this,getString(R.string.order_get_pay_result_fail));
        }
        //显示分享提示
        if (receiptResult.share_info!=null && receiptResult.share_info.is_share.equals("1")){
            // The share prompt shows even when the receipt reports failure, as long as share_info
            // asks for it.
            shareDialog.show();
        }
    }

    @Override
    public void onDetailLoaded(OrderDetailResp orderDetailResp) {

    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void goToOrderTab() {
        // Tab 3 with refresh set; the go-home button above uses tab 0 and the cancel dialog uses
        // tab 1.
        GoHomeBean bean = new GoHomeBean();
        bean.tab = 3;
        bean.needRefresh = true;
        NavigationUtils.goToHome(this, bean);
    }

    @Override
    public void onConfirmCancel(ConfirmCancelBean result) {

    }

    @Override
    public void onCancelReason(CancelReason result) {

    }

    @Override
    public void onCancelConfirmed(ConfirmCancelBean result) {

    }

    @Override
    public void onPrepareDetail(PayPrepareBean data) {
        Logger.debug("jdoe","请求接口拉---->detail页面");
    }

    /**
     * Delivered on the main thread, so the toasts and presenter call here run on it. Error codes
     * other than these three cases are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(WeiXinPayResult event) {
        switch (event.getResp().errCode){
            // As with Alipay "9000", success only asks for the receipt, and onReceiptResult draws
            // the result. It needs orderPayResp, which onPayResult set before the WeChat payment
            // started.
            case BaseResp.ErrCode.ERR_OK:// 成功
                //去验证支付是否成功
                payPresenter.loadReceiptInfo(this,orderPayResp.receipt.receipt_id);
                break;
            case BaseResp.ErrCode.ERR_COMM: // 支付失败
                Toast.makeText(this, getString(R.string.pay_prepare_failed), Toast.LENGTH_SHORT).show();
                payResultStatus = "7000";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: //支付取消
                Toast.makeText(this, getString(R.string.pay_prepare_failed), Toast.LENGTH_SHORT).show();
                payResultStatus = "7000";
                break;
        }
    }
}
