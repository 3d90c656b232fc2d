/*
 * Connects an order-detail activity to its views using ButterKnife. The constructor looks up each
 * view by id under the given source view and stores it in the matching activity field. unbind
 * later clears the binding's own reference and then sets every one of those fields to null. Each
 * lookup is done through findRequiredViewAsType. It throws an IllegalStateException naming the
 * field when the id is absent or the view cannot be cast to the expected class, so a layout change
 * that drops or retypes a view fails at bind time rather than when the field is first used.
 */
package vip.hqq.hqq.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.SuperTextView;

/**
 * Binds the views this activity reads by id. Each lookup is required, so construction throws
 * if an id is missing or its view has another type.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean the bindings were
   * already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Runs on the UI thread. source is the root view that the ids are searched under, usually the
   * activity's content.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // The quoted string appears only in the error message when the view is missing or of the wrong
    // type.
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mTvPayTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip, "field 'mTvPayTip'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvMarkValue = Utils.findRequiredViewAsType(source, R.id.tv_mark_value, "field 'mTvMarkValue'", TextView.class);
    target.mTvOrderCodeValue = Utils.findRequiredViewAsType(source, R.id.tv_order_code_value, "field 'mTvOrderCodeValue'", TextView.class);
    target.mTvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'mTvPhoneValue'", TextView.class);
    target.mTvAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'mTvAddressValue'", TextView.class);
    target.mTvOrderTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_order_time_value, "field 'mTvOrderTimeValue'", TextView.class);
    // The ImageView fields are found by ids such as detail_status_img and connect_mer, which share
    // no pattern with the field names, so matching a field to its layout id means reading these
    // lines rather than guessing from the name.
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.detail_status_img, "field 'mTitleImg'", ImageView.class);
    target.mShowdetailLayout = Utils.findRequiredViewAsType(source, R.id.detail_click_layout, "field 'mShowdetailLayout'", RelativeLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'mTitleTV'", TextView.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTV'", TextView.class);
    target.mRlOrderHeader = Utils.findRequiredViewAsType(source, R.id.rl_order_header, "field 'mRlOrderHeader'", RelativeLayout.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mIvLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'mIvLeftIcon'", ImageView.class);
    target.mRlvProductDetail = Utils.findRequiredViewAsType(source, R.id.rlv_product_detail, "field 'mRlvProductDetail'", RecyclerView.class);
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_disp, "field 'mTotalNum'", TextView.class);
    target.mRlvPriceContain = Utils.findRequiredViewAsType(source, R.id.rlv_price_contain, "field 'mRlvPriceContain'", RecyclerView.class);
    target.mSkuLayout = Utils.findRequiredViewAsType(source, R.id.sku_layout, "field 'mSkuLayout'", LinearLayout.class);
    target.mSkuContain = Utils.findRequiredViewAsType(source, R.id.rlv_sku_contain, "field 'mSkuContain'", RecyclerView.class);
    // The four buttons and the buy-again button are bound as SuperTextView, so the layout must
    // declare these ids with that view class or a subclass.
    target.mStvButtonStatueValue = Utils.findRequiredViewAsType(source, R.id.stv_button_statue_value, "field 'mStvButtonStatueValue'", SuperTextView.class);
    target.mRefuseReceive = Utils.findRequiredViewAsType(source, R.id.stv_button_statue_refuse, "field 'mRefuseReceive'", SuperTextView.class);
    target.mStvButtonProvider = Utils.findRequiredViewAsType(source, R.id.stv_button_provider, "field 'mStvButtonProvider'", SuperTextView.class);
    target.mStvButtonGoStatue = Utils.findRequiredViewAsType(source, R.id.stv_button_go_statue, "field 'mStvButtonGoStatue'", SuperTextView.class);
    target.mConnectMerImg = Utils.findRequiredViewAsType(source, R.id.connect_mer, "field 'mConnectMerImg'", ImageView.class);
    target.mStvButtonGoBuyAgain = Utils.findRequiredViewAsType(source, R.id.stv_button_go_buy_again, "field 'mStvButtonGoBuyAgain'", SuperTextView.class);
    target.mLlIsNotPay = Utils.findRequiredViewAsType(source, R.id.ll_is_not_pay, "field 'mLlIsNotPay'", LinearLayout.class);
    target.mLlPayTop = Utils.findRequiredViewAsType(source, R.id.ll_pay_top, "field 'mLlPayTop'", LinearLayout.class);
    // The ll_button_contain id is looked up as a RelativeLayout, not a LinearLayout, so that
    // layout view must stay a RelativeLayout for the cast to pass.
    target.mLlButtonContain = Utils.findRequiredViewAsType(source, R.id.ll_button_contain, "field 'mLlButtonContain'", RelativeLayout.class);
    target.mTvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mTvOrderDesc'", TextView.class);
    target.mIvPayLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_pay_left_icon, "field 'mIvPayLeftIcon'", ImageView.class);
    // Bound as ImageView, so the view behind dfib_red_packet must be an ImageView or a subclass of
    // it.
    target.mDfibRedPacket = Utils.findRequiredViewAsType(source, R.id.dfib_red_packet, "field 'mDfibRedPacket'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call throws instead of running again silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later call hits the check above.
    this.target = null;

    // Nulling each field stops the activity from holding the views after unbinding; code that
    // reads these fields afterwards will see null.
    target.mTvPayTime = null;
    target.mTvPayTip = null;
    target.mTvPayType = null;
    target.mTvMarkValue = null;
    target.mTvOrderCodeValue = null;
    target.mTvPhoneValue = null;
    target.mTvAddressValue = null;
    target.mTvOrderTimeValue = null;
    target.mTitleImg = null;
    target.mShowdetailLayout = null;
    target.mTitleTV = null;
    target.mStatusTV = null;
    target.mRlOrderHeader = null;
    target.mTvProductName = null;
    target.mIvLeftIcon = null;
    target.mRlvProductDetail = null;
    target.mTotalNum = null;
    target.mRlvPriceContain = null;
    target.mSkuLayout = null;
    target.mSkuContain = null;
    target.mStvButtonStatueValue = null;
    target.mRefuseReceive = null;
    target.mStvButtonProvider = null;
    target.mStvButtonGoStatue = null;
    target.mConnectMerImg = null;
    target.mStvButtonGoBuyAgain = null;
    target.mLlIsNotPay = null;
    target.mLlPayTop = null;
    target.mLlButtonContain = null;
    target.mTvOrderDesc = null;
    target.mIvPayLeftIcon = null;
    target.mDfibRedPacket = null;
  }
}
