/*
 * Looks up twenty views by id in one root view and stores them in a PayPrepareActivity. The first
 * group is a report-success header with its own picture, title, tip, product count and amount. The
 * second is the payment part with status texts, timer text, pay type, price, payment list, scroll
 * container, pay button and a Chronometer. Because every lookup is required, the layout must
 * contain both groups at the same time. unbind reverses the work.
 */
package vip.hqq.hqq.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.widget.htmltextview.HtmlTextView;

public class PayPrepareActivity_ViewBinding implements Unbinder {
  private PayPrepareActivity target;

  @UiThread
  public PayPrepareActivity_ViewBinding(PayPrepareActivity target, View source) {
    this.target = target;

    // The report_success-prefixed ids and plain ids such as iv_statue_pic are separate views. Both
    // sets are required, so removing either group from the layout makes the constructor throw
    // IllegalStateException.
    target.mIvReportSuccessStatuePic = Utils.findRequiredViewAsType(source, R.id.iv_report_success_statue_pic, "field 'mIvReportSuccessStatuePic'", ImageView.class);
    target.mTvReportSuccessTitleStatue = Utils.findRequiredViewAsType(source, R.id.tv_report_success_title_statue, "field 'mTvReportSuccessTitleStatue'", TextView.class);
    target.mTvReportSuccessTopTip = Utils.findRequiredViewAsType(source, R.id.tv_report_success_top_tip, "field 'mTvReportSuccessTopTip'", TextView.class);
    // These ids, along with iv_statue_pic, tv_title_statue, tv_top_tip and
    // ll_report_success_order, are the same ones OrderReportSuccessActivity binds. Here they are
    // resolved against this activity's own root view.
    target.mStvSeeOrderDetail = Utils.findRequiredViewAsType(source, R.id.stv_see_order_detail, "field 'mStvSeeOrderDetail'", SuperTextView.class);
    target.mStvGoHome = Utils.findRequiredViewAsType(source, R.id.stv_go_home, "field 'mStvGoHome'", SuperTextView.class);
    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mBackLayout'", RelativeLayout.class);
    // The class argument is checked against the view that is found, so ll_report_success_layout
    // must be a RelativeLayout in the layout. Changing its tag means changing both this type and
    // the field declaration.
    target.mLlReportSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_report_success_layout, "field 'mLlReportSuccessLayout'", RelativeLayout.class);
    target.mIvStatuePic = Utils.findRequiredViewAsType(source, R.id.iv_statue_pic, "field 'mIvStatuePic'", ImageView.class);
    target.mTvTitleStatue = Utils.findRequiredViewAsType(source, R.id.tv_title_statue, "field 'mTvTitleStatue'", TextView.class);
    target.mTvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'mTvTopTip'", TextView.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mHtvPriceValue = Utils.findRequiredViewAsType(source, R.id.htv_price_value, "field 'mHtvPriceValue'", HtmlTextView.class);
    target.mRlvPayList = Utils.findRequiredViewAsType(source, R.id.rlv_pay_list, "field 'mRlvPayList'", RecyclerView.class);
    target.mLlGoPayLayout = Utils.findRequiredViewAsType(source, R.id.ll_go_pay_layout, "field 'mLlGoPayLayout'", NestedScrollView.class);
    target.mTvGoPay = Utils.findRequiredViewAsType(source, R.id.tv_go_pay, "field 'mTvGoPay'", TextView.class);
    target.mTvReportSuccessProductNum = Utils.findRequiredViewAsType(source, R.id.tv_report_success_product_num, "field 'mTvReportSuccessProductNum'", TextView.class);
    target.mTvReportSuccessMoney = Utils.findRequiredViewAsType(source, R.id.tv_report_success_money, "field 'mTvReportSuccessMoney'", TextView.class);
    target.mLlReportSuccessOrder = Utils.findRequiredViewAsType(source, R.id.ll_report_success_order, "field 'mLlReportSuccessOrder'", LinearLayout.class);
    // The Chronometer is a separate view from tv_timer. Both are bound here, and how each is used
    // is up to PayPrepareActivity.
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimer'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPrepareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above. The
    // fields are then nulled in the same order they were bound.
    this.target = null;

    target.mIvReportSuccessStatuePic = null;
    target.mTvReportSuccessTitleStatue = null;
    target.mTvReportSuccessTopTip = null;
    target.mStvSeeOrderDetail = null;
    target.mStvGoHome = null;
    target.mBackLayout = null;
    target.mLlReportSuccessLayout = null;
    target.mIvStatuePic = null;
    target.mTvTitleStatue = null;
    target.mTvTopTip = null;
    target.mTvTimer = null;
    target.mTvPayType = null;
    target.mHtvPriceValue = null;
    target.mRlvPayList = null;
    target.mLlGoPayLayout = null;
    target.mTvGoPay = null;
    target.mTvReportSuccessProductNum = null;
    target.mTvReportSuccessMoney = null;
    target.mLlReportSuccessOrder = null;
    target.mTimer = null;
  }
}
