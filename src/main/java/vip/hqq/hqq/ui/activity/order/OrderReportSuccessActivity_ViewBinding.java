/*
 * Looks up the six views of the order-report success screen by id in the root view and stores them
 * in an OrderReportSuccessActivity. unbind nulls them again so the activity no longer holds its
 * views. Each id must exist in the inflated layout with the declared class, or the constructor
 * throws IllegalStateException naming the field.
 */
package vip.hqq.hqq.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.SuperTextView;

public class OrderReportSuccessActivity_ViewBinding implements Unbinder {
  private OrderReportSuccessActivity target;

  @UiThread
  public OrderReportSuccessActivity_ViewBinding(OrderReportSuccessActivity target,
      View source) {
    this.target = target;

    target.mIvStatuePic = Utils.findRequiredViewAsType(source, R.id.iv_statue_pic, "field 'mIvStatuePic'", ImageView.class);
    target.mTvTitleStatue = Utils.findRequiredViewAsType(source, R.id.tv_title_statue, "field 'mTvTitleStatue'", TextView.class);
    target.mTvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'mTvTopTip'", TextView.class);
    target.mStvSeeOrderDetail = Utils.findRequiredViewAsType(source, R.id.stv_see_order_detail, "field 'mStvSeeOrderDetail'", SuperTextView.class);
    target.mStvGoHome = Utils.findRequiredViewAsType(source, R.id.stv_go_home, "field 'mStvGoHome'", SuperTextView.class);
    target.mLlReportSuccessOrder = Utils.findRequiredViewAsType(source, R.id.ll_report_success_order, "field 'mLlReportSuccessOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReportSuccessActivity target = this.target;
    // Unbind is single use: the first call clears target, so a second call fails here and nulls no
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStatuePic = null;
    target.mTvTitleStatue = null;
    target.mTvTopTip = null;
    target.mStvSeeOrderDetail = null;
    target.mStvGoHome = null;
    target.mLlReportSuccessOrder = null;
  }
}
