/*
 * Shows an order confirmation screen built from a checkout response passed in as JSON, lets the
 * user switch each merchant's pay method and pick a red packet, then submits the order. initData
 * parses the intent extras, attaches two presenters and calls bindOrder, which fills the totals,
 * red packet row, merchant list, address block and submit button state. A pay method switch goes
 * through MchtSelectListener, which rebuilds the red packet request and, when red packets are
 * open, asks the server again. The reply clears the chosen packet and flips the merchant's pay
 * flags. A packet picked on the selection screen returns through onActivityResult and is
 * subtracted in updateTotalPrice. A successful submit opens the prepay screen and finishes this
 * one.
 */
package vip.hqq.hqq.ui.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.order.PlaceOrderView;
import vip.hqq.hqq.presenter.view.ProductCartView;
import vip.hqq.hqq.presenter.PlaceOrderPresenter;
import vip.hqq.hqq.presenter.PrepayPresenter;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.bean.request.order.RedMchtInfoBean;
import vip.hqq.hqq.bean.request.order.RedPacketUseReq;
import vip.hqq.hqq.bean.request.shopcart.GoPayReq;
import vip.hqq.hqq.bean.request.shopcart.PlaceOrderReportReq;
import vip.hqq.hqq.bean.response.order.RedPacketInfoBean;
import vip.hqq.hqq.bean.response.order.RedPacketItemBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderMchtBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderMchtSkuBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderPayTypeBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderReportResp;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderReqSkuBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderSkuItemBean;
import vip.hqq.hqq.bean.response.shopcar.ShopCartEnsureOrderResp;
import vip.hqq.hqq.bean.response.shopcar.ShoppingCartInfoResp;
import vip.hqq.hqq.bean.response.shopcar.SpcDelIntBean;
import vip.hqq.hqq.bean.response.shopcar.SpcDelResp;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.ui.adapter.PlaceOrderAdapter;
import vip.hqq.hqq.ui.assist.MchtSelectCallback;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.PriceUtils;
import vip.hqq.hqq.utils.SpanUtils;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;

/**
 * Serves as the view for PlaceOrderPresenter and PrepayPresenter. Of the cart callbacks, only
 * onEnsureOrderLoaded does work; onCartInfoLoaded, onSpcDeleted and onSpcDeleteResult are left
 * empty.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, PlaceOrderView, ProductCartView {
    @BindView(R.id.iv_no_auth_address_icon)
    ImageView mIvNoAuthAddressIcon;
    @BindView(R.id.tv_no_auth_address)
    TextView mTvNoAuthAddress;
    /**
     * Made visible by showAddress when the stored verify status is "0" or "2", and hidden for any
     * other status.
     */
    @BindView(R.id.ll_no_auth_contain)
    LinearLayout mLlNoAuthContain;

    @BindView(R.id.iv_alread_order_address_icon)
    ImageView mIvAlreadOrderAddressIcon;
    @BindView(R.id.tv_alread_store_phone)
    TextView mTvAlreadStorePhone;
    @BindView(R.id.tv_alread_order_address)
    TextView mTvAlreadOrderAddress;
    @BindView(R.id.tv_alread_store_name)
    TextView mTvAlreadStoreName;
    @BindView(R.id.ll_alread_order_contain)
    LinearLayout mLlAlreadOrderContain;
    @BindView(R.id.rlv_contain)
    RecyclerView mRlvContain;
    @BindView(R.id.tv_report_at_time)
    TextView mTvReportAtTime;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.ll_place_order_bottom)
    LinearLayout mLlPlaceOrderBottom;
    @BindView(R.id.tv_address_top_tip)
    TextView mTvAddressTopTip;
    @BindView(R.id.ll_no_auth_go_address)
    LinearLayout mLlNoAuthGoAddress;
    @BindView(R.id.tv_no_auth_go_add_address)
    TextView tmTvNoAuthGoAddAddress;
    @BindView(R.id.tv_bottom_pay_tip)
    TextView mTvBottomPayTip;
    private PlaceOrderPresenter orderPresenter;
    private CustomDialog backDialog;
    private CustomDialog payErrorDialog;
    private CustomDialog authDialog;
    private CustomDialog servicePhoneDialog;
    //下单用的数据
    private ShopCartEnsureOrderResp ensureOrderResp;
    /**
     * Written only by checkPayable, and only when has_sundry is "1"; otherwise it keeps its
     * previous value.
     */
    private boolean hasValidPayMethod = true;
    private PlaceOrderAdapter orderAdapter;
    /**
     * Copied from the GoPayReq extra in initData and sent back unchanged with the order report.
     */
    private String tab;
    private PrepayPresenter prepayPresenter;
    private boolean needReload = false;//标记是否认证地址后需要请求数据的页面尚未刷新

    /**
     * The checkout response travels as a JSON string and is parsed back with fastjson in initData.
     * The GoPayReq travels as a Serializable and is kept for reloads.
     */
    public static void start(Context context, String orderInfo, GoPayReq goPayReq) {
        Intent intent = new Intent(context, PlaceOrderActivity.class);
        intent.putExtra("extra_shop_cart_ensure_order_info", orderInfo);
        intent.putExtra("extra_shop_cart_ensure_order_req", goPayReq);
        context.startActivity(intent);
    }

    /**
     * 必要的数据加载和参数设置
     */
    @Override
    public void initData() {
        setTitleText(R.string.place_order_title);
        ensureOrderResp = JSON.parseObject(getIntent().getStringExtra("extra_shop_cart_ensure_order_info"), ShopCartEnsureOrderResp.class);
        // goPayReq must be present, because tab is read from it on the next line; it is also
        // reused later by onEvent to reload the checkout data.
        goPayReq = (GoPayReq) getIntent().getSerializableExtra("extra_shop_cart_ensure_order_req");
        tab = goPayReq.tab;
        orderPresenter = new PlaceOrderPresenter();
        orderPresenter.attachView(this);
        prepayPresenter = new PrepayPresenter();
        prepayPresenter.attachView(this);
        // The adapter must exist before bindOrder, since bindOrder hands the merchant list to it
        // through setNewData.
        initRecyclerView();
        bindOrder(ensureOrderResp);
    }

    /**
     * 展示确认退出提示框
     */
    private void showBackDialog() {
        // Builds a new dialog on every back press and replaces the field with it. The left button
        // dismisses and finishes the screen; the right button only dismisses.
        backDialog = DialogFactory.buildNormalDialog(this, "", getString(R.string.place_order_back_message)
                , getString(R.string.place_order_back_left_button), getString(R.string.place_order_back_righ_button)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                    }
                });
        backDialog.show();
    }

    /**
     * 返回时给出确认退出的提示弹框
     */
    @Override
    protected void onBackKeyPressed() {
        showBackDialog();
    }


    /**
     * 返回按钮进行弹框拦截
     *
     * @param keyCode 返回键
     * @param event   传入事件
     * @return 返回键返回true，其他按键交给父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK here keeps the default finish from running, so leaving the screen always
        // goes through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化下单适配器
     */
    private void initRecyclerView() {
        MchtSelectListener listener = new MchtSelectListener();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // The adapter starts with an empty list; the real merchants arrive in bindOrder.
        orderAdapter = new PlaceOrderAdapter(R.layout.item_place_order, new ArrayList<PlaceOrderMchtBean>(), listener);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRlvContain.setHasFixedSize(true);
        mRlvContain.setNestedScrollingEnabled(false);
        mRlvContain.setLayoutManager(linearLayoutManager);
        mRlvContain.setAdapter(orderAdapter);
        // A zero change duration means the notifyItemChanged call in resetPayMethod redraws the
        // row with no change animation.
        mRlvContain.getItemAnimator().setChangeDuration(0);
        // With a cache size of zero, off-screen rows are rebound when they return instead of being
        // taken from the view cache.
        mRlvContain.setItemViewCacheSize(0);
    }

    /**
     * 绑定下单页面数据
     *
     * @param resp 下单数据
     */
    private void bindOrder(ShopCartEnsureOrderResp resp) {
        // Until the verification event sets needReload, everything is bound. After that, only the
        // address block is rebound. needReload is never cleared, so every later bind stays
        // address-only.
        if (!needReload) {
            if (resp != null) {
                //绑定总金额数据
                mTvTotalPrice.setText(resp.amount_text);
                // amount_text is set first. updateTotalPrice replaces it with a computed figure
                // only when a red packet is already selected.
                updateTotalPrice(resp.mcht_list);
                //设置默认红包信息
                showRedPacket(resp.redpacket_info);
                //绑定下单列表数据
                if (resp.mcht_list != null && resp.mcht_list.size() > 0) {
                    // The address and the submit button state are refreshed only when the merchant
                    // list is non-empty.
                    orderAdapter.setNewData(resp.mcht_list);
                    //刷新收货地址信息
                    showAddress(resp);
                    //刷新支付状态
                    refreshPayState(resp);
                }

            }
        } else {//刷新收货地址信息
            // On this path the totals, list and red packet row keep their previous values.
            showAddress(resp);
        }
    }

    /**
     * 绑定红包数据
     *
     */
    private void showRedPacket(RedPacketInfoBean resp) {
        if (resp != null) {
            // When is_open is "1", the request is prepared without loading (needLoading false).
            // This gives the selection screen a RedPacketUseReq without calling the server. It
            // reads ensureOrderResp's merchant list, not resp's.
            if (resp.is_open.equals("1")) {//显示红包
                buildRedPacketReq(ensureOrderResp.mcht_list, false);
                mRlRedPacketContent.setVisibility(View.VISIBLE);
                mTvRedPacketLeft.setText(resp.title);
                showRedPacketAmount(resp);
            } else {//隐藏红包
                mRlRedPacketContent.setVisibility(View.GONE);
            }
        } else {
            mRlRedPacketContent.setVisibility(View.GONE);
        }
    }

    /**
     * 展示红包的金额信息
     *
     */
    private void showRedPacketAmount(RedPacketInfoBean resp) {
        // Grey count_text is the style shown when no packet is chosen; onActivityResult switches
        // the text to a red discount label.
        mTvRightText.setText(resp.count_text);
        mTvRightText.setTextColor(getResources().getColor(R.color.color_c0c0c0));
    }

    /**
     * 计算总价金额
     */
    private void updateTotalPrice(List<PlaceOrderMchtBean> mchtList) {
        // Example with a selected packet of "5", an order amount of "50", online 30 and offline
        // 20. total becomes 25, and the top total shows ¥ plus formatPrice(45). Both parts are
        // non-zero, so the tip reads 货到付款¥(20)+在线支付¥(25).
        float offPrice = PriceUtils.getOfflinePayAmount(mchtList);
        float onLinePrice = PriceUtils.getOnlinePayAmount(mchtList);
        float total = onLinePrice;
        String totalPrice="";
        // The discount comes off both the online part and the whole order amount. Both amounts go
        // through Float.parseFloat, so a non-numeric string throws NumberFormatException.
        if (selectedRedPacket != null && ensureOrderResp != null) {
            //计算在线支付减价格
            float red_price = Float.parseFloat(selectedRedPacket.amount);
            total = total - red_price;
            //计算下单金额减折扣
            float totalNum=Float.parseFloat(ensureOrderResp.amount);
            float subResult=totalNum-red_price;
            totalPrice= "\uffe5" + StringUtils.formatPrice(subResult);
            mTvTotalPrice.setText(totalPrice);

        }
        String offLinePriceText = "\uffe5" + StringUtils.formatPrice(offPrice);
        String onLinePriceText = "\uffe5" + StringUtils.formatPrice(total);

        // The branch is chosen from the undiscounted onLinePrice. For example, online 5 with a
        // packet of 5 still takes the online branch and shows ¥0. When both amounts are zero, the
        // last branch shows both parts.
        if (offPrice != 0 && onLinePrice == 0) {
            mTvBottomPayTip.setText(new SpanUtils().append("货到付款")
                    .setForegroundColor(getResources().getColor(R.color.font_color))
                    .append(offLinePriceText)
                    .setForegroundColor(getResources().getColor(R.color.color_dd0b0b))
                    .create());
        } else if (offPrice == 0 && onLinePrice != 0) {
            mTvBottomPayTip.setText(new SpanUtils().append("在线支付")
                    .setForegroundColor(getResources().getColor(R.color.font_color))
                    .append(onLinePriceText)
                    .setForegroundColor(getResources().getColor(R.color.color_dd0b0b))
                    .create());
        } else {
            mTvBottomPayTip.setText(new SpanUtils().append("货到付款")
                    .setForegroundColor(getResources().getColor(R.color.font_color))
                    .append(offLinePriceText)
                    .setForegroundColor(getResources().getColor(R.color.color_dd0b0b))
                    .append("+在线支付")
                    .setForegroundColor(getResources().getColor(R.color.font_color))
                    .append(onLinePriceText)
                    .setForegroundColor(getResources().getColor(R.color.color_dd0b0b))
                    .create());
        }
    }

    /**
     * 刷新下单按钮的可用状态
     */
    private void refreshPayState(ShopCartEnsureOrderResp resp) {
        checkPayable(resp);
    }

    /**
     * 展示收获地址的信息内容
     */
    private void showAddress(ShopCartEnsureOrderResp resp) {
        // A verify status of "0" or "2" shows the unverified hint and disables submit. Any other
        // status, including an empty one, hides the hint and enables submit.
        if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(this)) && (AppPrefs.getVerifyStatus(this).equals("0") || AppPrefs.getVerifyStatus(this).equals("2"))) {
            mLlNoAuthContain.setVisibility(View.VISIBLE);
            mTvAddressTopTip.setText("审核通过后，即可低价进货。");
            mRlTipBottom.setVisibility(View.GONE);
            disableReportButton();
        } else {
            mLlNoAuthContain.setVisibility(View.GONE);
            mRlTipBottom.setVisibility(View.GONE);
            enableReportButton();
        }

        // The store block is always shown and reads sundry_info directly, so the response must
        // carry a non-null sundry_info.
        mLlAlreadOrderContain.setVisibility(View.VISIBLE);
        mTvAlreadStoreName.setText(resp.sundry_info.getSundry_name());
        mTvAlreadStorePhone.setText(resp.sundry_info.getReceiver_phone());
        mTvAlreadOrderAddress.setText(resp.sundry_info.getAddress());
    }

    @Override
    public void initListeners() {
        // Submit goes straight to reportOrder; the other two clickable views are routed through
        // onClick(View).
        mTvReportAtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOrder();
            }
        });
        mLlNoAuthGoAddress.setOnClickListener(this);
        mRlRedPacketContent.setOnClickListener(this);
    }

    /**
     * 上报下单信息
     */
    private void reportOrder() {
        // Builds one entry per merchant, keyed by mcht_id. If two merchants share an id, the later
        // one overwrites the earlier in the HashMap.
        PlaceOrderReportReq req = new PlaceOrderReportReq();
        // addr_id is left unset when the response has no addr_info.
        if (ensureOrderResp.addr_info != null){
            req.addr_id = ensureOrderResp.addr_info.getAddr_id();
        }
        Map<String, PlaceOrderReqSkuBean> map = new HashMap<>();
        for (int i = 0; i < ensureOrderResp.mcht_list.size(); i++) {
            //添加请求对象
            PlaceOrderReqSkuBean valueBean = new PlaceOrderReqSkuBean();
            //商家对象
            PlaceOrderMchtBean bean = ensureOrderResp.mcht_list.get(i);
            String key = bean.mcht_info.getMcht_id();
            //取该商家选中的支付方式
            String selectedPayValue = orderAdapter.selectedPayTypes.get(i);
            valueBean.pay_method = selectedPayValue;
            valueBean.memo = bean.memo;
            //拼装需要上传的sku列表
            List<PlaceOrderMchtSkuBean> skus = new ArrayList<>();
            for (int j = 0; j < bean.sku_list.size(); j++) {
                //添加sku到skus的列表
                PlaceOrderMchtSkuBean skuBean = new PlaceOrderMchtSkuBean();
                PlaceOrderSkuItemBean mSkuBean = bean.sku_list.get(j);
                String skuid = mSkuBean.sku_info.getSku_id();
                String num = mSkuBean.num;
                //数据设置到skuBean
                skuBean.sku_id = skuid;
                skuBean.num = num;
                skus.add(skuBean);
            }
            valueBean.sku_list = skus;
            map.put(key, valueBean);
        }
        req.skuOrderMap = map;
        // The amount sent is the undiscounted order amount from the response. The packet is sent
        // separately as an id.
        req.amount = ensureOrderResp.amount;
        req.tab = tab;
        // At most one red packet id is ever sent, and none if nothing is selected.
        if (selectedRedPacket != null) {
            List<String> redPacketIds = new ArrayList<>();
            redPacketIds.add(selectedRedPacket.redPacket_id);
            req.redpacket_ids = redPacketIds;
        }
        orderPresenter.submitOrder(this, req);
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * 校验支付信息
     */
    private void checkPayable(ShopCartEnsureOrderResp resp) {
        // Checks only the first two pay methods of each merchant, so each merchant needs at least
        // two entries. For example, merchants [(1,0),(0,0)] fail on the second one, and submit is
        // disabled.
        if (resp.has_sundry.equals("1")) {
            hasValidPayMethod = true;
            for (int i = 0; i < resp.mcht_list.size(); i++) {
                PlaceOrderPayTypeBean firstPayType = resp.mcht_list.get(i).pay_method_list.get(0);
                PlaceOrderPayTypeBean secondPayType = resp.mcht_list.get(i).pay_method_list.get(1);
                if (firstPayType.selected.equals("0") && secondPayType.selected.equals("0")) {
                    hasValidPayMethod = false;
                    break;
                }
            }
            if (hasValidPayMethod) {
                enableReportButton();
            } else disableReportButton();
        }
    }

    /**
     * Enabled state and background colour always change together, so the button's look matches
     * whether it can be clicked.
     */
    private void enableReportButton() {
        mTvReportAtTime.setEnabled(true);
        mTvReportAtTime.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    private void disableReportButton() {
        mTvReportAtTime.setEnabled(false);
        mTvReportAtTime.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
    }

    @Override
    protected boolean useEventBus() {
        // Opts in so onEvent receives the verification event.
        return true;
    }

    @Override
    protected void onEvent(EventObj t) {
        switch (t.getEvent()) {
            case REPORT_AUTHENTION_ADDTESS_SUCCESS://认证地址成功后刷新修改界面
                // The flag is set before the reload, so the reloaded response reaching bindOrder
                // through onEnsureOrderLoaded updates only the address.
                needReload = true;
                prepayPresenter.loadEnsureOrder(this, goPayReq);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_place_order_layout;
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // Hiding first closes any spinner left by requestRedPacket or a submit before a dialog or
        // toast appears.
        hideLoading();
        // Codes 501 and 502 show a dialog that leads home; 111 shows the unverified-user dialog;
        // any other code is shown as a toast with the server message.
        if (errorCode == 501 || errorCode == 502) {
            showReportError(getString(R.string.place_report_error_msg));
        } else {
            if (errorCode == 111) {//未认证用户
                authDialog = DialogFactory.buildTwoImgDialog(this, getString(R.string.author_ok_can_order), R.mipmap.ic_not_auth_not_order, getString(R.string.look_more), getString(R.string.connect_service)
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                authDialog.dismiss();
                            }
                        }
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callServicePhone();
                            }
                        });
                authDialog.show();
            } else {
                ToastUtils.showToast(this, errorMsg);
            }
        }
    }

    private void callServicePhone() {
        // Does nothing when no service_phone is stored. The number is read again when the call
        // button is pressed.
        if (!TextUtils.isEmpty(AppPrefs.getNamedPref(this, "service_phone"))) {
            servicePhoneDialog = DialogFactory.buildPhoneDialog(this, AppPrefs.getNamedPref(this, "service_phone")
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            servicePhoneDialog.dismiss();
                        }
                    }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.callPhone(PlaceOrderActivity.this
                                    , AppPrefs.getNamedPref(PlaceOrderActivity.this, "service_phone"));
                            servicePhoneDialog.dismiss();
                        }
                    });
            servicePhoneDialog.show();
        }
    }

    private void showReportError(String errorMessage) {
        // The single button dismisses the dialog and navigates home rather than returning to this
        // screen.
        payErrorDialog = DialogFactory.buildMessageDialogWithTip(this, getString(R.string.pay_prepare_report_error_title)
                , errorMessage, getString(R.string.pay_prepare_report_error_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payErrorDialog.dismiss();
                        GoHomeBean homeBean = new GoHomeBean();
                        homeBean.tab = 2;
                        homeBean.needRefresh = false;
                        NavigationUtils.goHome(PlaceOrderActivity.this, homeBean);
                    }
                });
        payErrorDialog.show();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onReportSuccess(PlaceOrderReportResp placeOrderResp) {
        // With empty order_ids nothing happens and the page stays open. Otherwise it updates the
        // cart count through an event and prefs, then opens prepay and finishes.
        if (!StringUtils.isEmpty(placeOrderResp.order_ids)) {
            EventBusUtils.post(new EventObj(EventType.CHANGE_SHOP_CART_NUMBER, placeOrderResp.total));
            AppPrefs.setKeyCartNum(this, placeOrderResp.total);
            ActivityRouter.openPayPrepare(this, placeOrderResp.order_ids);
            finish();
        }
    }

    /**
     * Set in initData and reused by onEvent to reload the checkout data.
     */
    private GoPayReq goPayReq;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_auth_go_address:
                ActivityRouter.openAuthenticationIfLoggedIn(this, "auth_from_order");
                break;
            case R.id.rl_red_packet_content:
                openRedPacketSelect();
                break;
        }
    }

    private void openRedPacketSelect() {
        // Passes the current selection and the prepared request. The result comes back to
        // onActivityResult under redPacketRequestCode.
        ActivityRouter.openRedPacketUse(this, selectedRedPacket, redPacketUseReq, redPacketRequestCode);
    }

    @Override
    public void onCartInfoLoaded(ShoppingCartInfoResp cartInfoResp) {
    }

    @Override
    public void onSpcDeleted(SpcDelResp delResp, List<SpcDelIntBean> delItems) {
    }

    @Override
    public void onEnsureOrderLoaded(ShopCartEnsureOrderResp orderResp) {
        // The stored response is replaced before binding, so reportOrder and the price updates
        // read the new data.
        ensureOrderResp = orderResp;
        bindOrder(ensureOrderResp);
    }

    @Override
    public void onSpcDeleteResult(SpcDelResp delResp) {

    }

    /**
     * Receives the adapter's pay-method switch for the merchant at index. It records that index
     * and bean for buildRedPacketReq and resetPayMethod, and returns early if there are no
     * merchants.
     */
    class MchtSelectListener implements MchtSelectCallback {
        @Override
        public void onMchtSelected(PlaceOrderMchtBean place, int index) {
            if (ensureOrderResp != null && ensureOrderResp.mcht_list != null && ensureOrderResp.mcht_list.size() != 0) {
                selectedMchtIndex = index;
                selectedMcht = place;
                updateTotalPrice(ensureOrderResp.mcht_list);
            } else {
                return;
            }

            // With red packets open, the rebuilt request goes to the server, and
            // onRedPacketInfoLoaded does the reset. Otherwise the reset happens here right away.
            if (ensureOrderResp.redpacket_info != null && ensureOrderResp.redpacket_info.is_open.equals("1")) {//可以使用此红包，需要重置红包和的总金额和支付方式的值
                buildRedPacketReq(ensureOrderResp.mcht_list, true);
            } else{//不能使用红包
                resetPayMethod();
                updateTotalPrice(ensureOrderResp.mcht_list);
                mTvRedpacketTip.setVisibility(View.GONE);
                mTvTotalPrice.setText(ensureOrderResp.amount_text);
            }
        }
    }

    //记录切换支付方式的商家下标
    private int selectedMchtIndex = -1;
    //记录选择的商家的信息
    private PlaceOrderMchtBean selectedMcht;

    /**
     * Built by buildRedPacketReq; passed both to the selection screen and to the server.
     */
    private RedPacketUseReq redPacketUseReq;

    /**
     * 创建红包请求对象
     */
    private void buildRedPacketReq(List<PlaceOrderMchtBean> mchtList, boolean needLoading) {
        // For each merchant other than selectedMchtIndex, takes the first type marked "1". For the
        // selected merchant, takes the first type marked "0". Example: with index 1 and both
        // merchants at (online "1", offline "0"), merchant 0 sends online and merchant 1 sends
        // offline. While the index is still -1, every merchant sends its marked type. If no entry
        // matches, pay_method is left unset.
        redPacketUseReq = new RedPacketUseReq();
        List<RedMchtInfoBean> mchtJson = new ArrayList<>();
        for (int i = 0; i < mchtList.size(); i++) {
            RedMchtInfoBean mchtInfoBean = new RedMchtInfoBean();
            mchtInfoBean.mcht_id = mchtList.get(i).mcht_info.getMcht_id();
            mchtInfoBean.mcht_amount = mchtList.get(i).amount;
            mchtInfoBean.mcht_freight_amount = mchtList.get(i).freight_amount;
            for (int j = 0; j < mchtList.get(i).pay_method_list.size(); j++) {
                //如果是未选中的商家，选取选中的支付方式
                if (i != selectedMchtIndex) {
                    if (mchtList.get(i).pay_method_list.get(j).selected.equals("1")) {
                        mchtInfoBean.pay_method = mchtList.get(i).pay_method_list.get(j).type;
                        break;
                    }
                    //如果是选中的商家，选取没有选中的那个支付方式
                } else {
                    if (mchtList.get(i).pay_method_list.get(j).selected.equals("0")) {
                        mchtInfoBean.pay_method = mchtList.get(i).pay_method_list.get(j).type;
                        break;
                    }
                }
            }
            mchtJson.add(mchtInfoBean);
        }
        redPacketUseReq.mchtJson = mchtJson;
        if (needLoading)
            requestRedPacket(redPacketUseReq);
    }

    /**
     * 请求红包使用情况
     */
    private void requestRedPacket(RedPacketUseReq redPacketUseReq) {
        // The spinner is closed either by onRedPacketInfoLoaded or by showError.
        showLoading();
        orderPresenter.useRedPacket(this, redPacketUseReq);
    }

    /**
     * 红包信息返回后，重置已选红包和支付方式并刷新金额
     */
    @Override
    public void onRedPacketInfoLoaded(RedPacketInfoBean redPacketInfo) {
        // resetPayMethod clears the chosen packet, so updateTotalPrice skips the discount and
        // leaves the top total untouched. That is why amount_text is set explicitly at the end.
        hideLoading();
        resetPayMethod();
        showRedPacketAmount(redPacketInfo);
        updateTotalPrice(ensureOrderResp.mcht_list);
        mTvRedpacketTip.setVisibility(View.GONE);
        mTvTotalPrice.setText(ensureOrderResp.amount_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this screen's request code is read. A null selection leaves the
        // previous packet and labels as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == redPacketRequestCode) {
            //重置选择的红包并更改右侧文字提示
            selectedRedPacket = (RedPacketItemBean) data.getSerializableExtra("extra_red_packet_select");
            if (selectedRedPacket != null) {
                mTvRightText.setText("减" + selectedRedPacket.amount_text);
                mTvRightText.setTextColor(getResources().getColor(R.color.color_e02c2c));
                showRedPacketTip(selectedRedPacket.amount_text);
                updateTotalPrice(ensureOrderResp.mcht_list);
            }
        }
    }

    /**
     * 记录选择的红包
     */
    private RedPacketItemBean selectedRedPacket;
    @BindView(R.id.rl_tip_bottom)
    RelativeLayout mRlTipBottom;
    @BindView(R.id.rl_red_packet_content)
    RelativeLayout mRlRedPacketContent;
    @BindView(R.id.tv_red_packet_left)
    TextView mTvRedPacketLeft;
    @BindView(R.id.tv_redpacket_tip)
    TextView mTvRedpacketTip;
    @BindView(R.id.tv_red_packet_right_text)
    TextView mTvRightText;

    /**
     * Must match between openRedPacketSelect and onActivityResult so the returned selection is
     * recognised.
     */
    private int redPacketRequestCode = 20993;

    private void showRedPacketTip(String amountText) {
        mTvRedpacketTip.setVisibility(View.VISIBLE);
        mTvRedpacketTip.setText("(已优惠" + amountText + ")");
    }

    /**
     * 重置支付方式的默认值。
     */
    private void resetPayMethod() {
        // Clears the selected packet, then swaps the first two pay flags of the recorded merchant
        // when exactly one is "1". Example: online "1" and offline "0" become "0" and "1". Equal
        // flags are left alone, but the row is still redrawn at selectedMchtIndex.
        if (ensureOrderResp.mcht_list != null && ensureOrderResp.mcht_list.size() > 0) {
            selectedRedPacket = null;
            if (selectedMcht != null) {
                PlaceOrderPayTypeBean onlineData = selectedMcht.pay_method_list.get(0);
                PlaceOrderPayTypeBean offLineData = selectedMcht.pay_method_list.get(1);
                if (onlineData.selected.equals("0") && offLineData.selected.equals("1")) {
                    onlineData.selected = "1";
                    offLineData.selected = "0";
                } else if (offLineData.selected.equals("0") && onlineData.selected.equals("1")) {
                    onlineData.selected = "0";
                    offLineData.selected = "1";
                }
                orderAdapter.notifyItemChanged(selectedMchtIndex);
            }
        }

    }
}
