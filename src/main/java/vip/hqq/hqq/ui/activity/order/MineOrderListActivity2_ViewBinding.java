/*
 * Looks up the order-list screen's tab layout, recycler view and swipe-refresh layout by id in the
 * given root view, stores them in a MineOrderListActivity2, and clears those fields on unbind.
 */
package vip.hqq.hqq.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.tablayout.MineCommonTabLayout;

public class MineOrderListActivity2_ViewBinding implements Unbinder {
  private MineOrderListActivity2 target;

  @UiThread
  public MineOrderListActivity2_ViewBinding(MineOrderListActivity2 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view has another class, so layout and field types must match.
    target.mCtlTop = Utils.findRequiredViewAsType(source, R.id.ctl_top, "field 'mCtlTop'", MineCommonTabLayout.class);
    target.mRlvOrderListContain = Utils.findRequiredViewAsType(source, R.id.rlv_order_list_contain, "field 'mRlvOrderListContain'", RecyclerView.class);
    target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mySwipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineOrderListActivity2 target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtlTop = null;
    target.mRlvOrderListContain = null;
    target.mMySwipeRefreshLayout = null;
  }
}
