/*
 * Looks up the product list screen's recycler view, total price text, provider text and bottom bar
 * by id in the root view, stores them in a ProductListActivity, and nulls them again on unbind. A
 * missing id or a view of another class makes the constructor throw IllegalStateException naming
 * the field.
 */
package vip.hqq.hqq.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // mRlvList must be bound before ProductListActivity.initData runs, because initRecyclerView
    // sets its layout manager and adapter.
    target.mRlvList = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'mRlvList'", RecyclerView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvCallProvider = Utils.findRequiredViewAsType(source, R.id.tv_call_provider, "field 'mTvCallProvider'", TextView.class);
    target.mLlProductListBottom = Utils.findRequiredViewAsType(source, R.id.ll_product_list_bottom, "field 'mLlProductListBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvList = null;
    target.mTvTotalPrice = null;
    target.mTvCallProvider = null;
    target.mLlProductListBottom = null;
  }
}
