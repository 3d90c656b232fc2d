/*
 * Looks up twenty-one views of the order-placement screen by id in one root view and stores them
 * in a PlaceOrderActivity. They include an address area with separate containers for the no_auth
 * and alread cases, the item recycler view, a bottom bar with total price and pay tip, and a
 * red-packet row. unbind drops every reference again and fails if called twice.
 */
package vip.hqq.hqq.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class PlaceOrderActivity_ViewBinding implements Unbinder {
  private PlaceOrderActivity target;

  @UiThread
  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException on its own, quoting the field name, if the id is
    // missing from source or the view has another class. Binding stops at the first failure and
    // leaves the later fields unset.
    target.mTvAddressTopTip = Utils.findRequiredViewAsType(source, R.id.tv_address_top_tip, "field 'mTvAddressTopTip'", TextView.class);
    target.mIvNoAuthAddressIcon = Utils.findRequiredViewAsType(source, R.id.iv_no_auth_address_icon, "field 'mIvNoAuthAddressIcon'", ImageView.class);
    target.mTvNoAuthAddress = Utils.findRequiredViewAsType(source, R.id.tv_no_auth_address, "field 'mTvNoAuthAddress'", TextView.class);
    // Fields are assigned directly, so each bound field in PlaceOrderActivity must be non-private
    // and keep this exact name, including tmTvNoAuthGoAddAddress.
    target.tmTvNoAuthGoAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_no_auth_go_add_address, "field 'tmTvNoAuthGoAddAddress'", TextView.class);
    target.mLlNoAuthGoAddress = Utils.findRequiredViewAsType(source, R.id.ll_no_auth_go_address, "field 'mLlNoAuthGoAddress'", LinearLayout.class);
    target.mLlNoAuthContain = Utils.findRequiredViewAsType(source, R.id.ll_no_auth_contain, "field 'mLlNoAuthContain'", LinearLayout.class);
    target.mTvAlreadStoreName = Utils.findRequiredViewAsType(source, R.id.tv_alread_store_name, "field 'mTvAlreadStoreName'", TextView.class);
    target.mTvAlreadStorePhone = Utils.findRequiredViewAsType(source, R.id.tv_alread_store_phone, "field 'mTvAlreadStorePhone'", TextView.class);
    target.mIvAlreadOrderAddressIcon = Utils.findRequiredViewAsType(source, R.id.iv_alread_order_address_icon, "field 'mIvAlreadOrderAddressIcon'", ImageView.class);
    target.mTvAlreadOrderAddress = Utils.findRequiredViewAsType(source, R.id.tv_alread_order_address, "field 'mTvAlreadOrderAddress'", TextView.class);
    // Both the no_auth container and the alread container are required, so the layout must hold
    // both address variants at once.
    target.mLlAlreadOrderContain = Utils.findRequiredViewAsType(source, R.id.ll_alread_order_contain, "field 'mLlAlreadOrderContain'", LinearLayout.class);
    target.mRlvContain = Utils.findRequiredViewAsType(source, R.id.rlv_contain, "field 'mRlvContain'", RecyclerView.class);
    target.mTvReportAtTime = Utils.findRequiredViewAsType(source, R.id.tv_report_at_time, "field 'mTvReportAtTime'", TextView.class);
    target.mLlPlaceOrderBottom = Utils.findRequiredViewAsType(source, R.id.ll_place_order_bottom, "field 'mLlPlaceOrderBottom'", LinearLayout.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvBottomPayTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_pay_tip, "field 'mTvBottomPayTip'", TextView.class);
    target.mRlRedPacketContent = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_content, "field 'mRlRedPacketContent'", RelativeLayout.class);
    target.mRlTipBottom = Utils.findRequiredViewAsType(source, R.id.rl_tip_bottom, "field 'mRlTipBottom'", RelativeLayout.class);
    // The field name and the id differ here: mTvRightText is bound to tv_red_packet_right_text.
    // Renaming either side means updating this line.
    target.mTvRightText = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_right_text, "field 'mTvRightText'", TextView.class);
    target.mTvRedPacketLeft = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_left, "field 'mTvRedPacketLeft'", TextView.class);
    target.mTvRedpacketTip = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_tip, "field 'mTvRedpacketTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind throws at the check above instead of touching
    // the activity again.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree. Any use of these fields
    // after unbind sees null.
    target.mTvAddressTopTip = null;
    target.mIvNoAuthAddressIcon = null;
    target.mTvNoAuthAddress = null;
    target.tmTvNoAuthGoAddAddress = null;
    target.mLlNoAuthGoAddress = null;
    target.mLlNoAuthContain = null;
    target.mTvAlreadStoreName = null;
    target.mTvAlreadStorePhone = null;
    target.mIvAlreadOrderAddressIcon = null;
    target.mTvAlreadOrderAddress = null;
    target.mLlAlreadOrderContain = null;
    target.mRlvContain = null;
    target.mTvReportAtTime = null;
    target.mLlPlaceOrderBottom = null;
    target.mTvTotalPrice = null;
    target.mTvBottomPayTip = null;
    target.mRlRedPacketContent = null;
    target.mRlTipBottom = null;
    target.mTvRightText = null;
    target.mTvRedPacketLeft = null;
    target.mTvRedpacketTip = null;
  }
}
