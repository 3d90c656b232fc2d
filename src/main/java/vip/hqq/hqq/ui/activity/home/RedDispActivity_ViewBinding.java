/*
 * The constructor binds three required views from RedDispActivity's layout into its fields, and
 * unbind sets them back to null. Each lookup throws with the quoted field name when the id is
 * missing or the view is of another class.
 */
package vip.hqq.hqq.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class RedDispActivity_ViewBinding implements Unbinder {
  private RedDispActivity target;

  @UiThread
  public RedDispActivity_ViewBinding(RedDispActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mLlContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'mLlContain'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedDispActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mLlContain = null;
    target.mIvClose = null;
  }
}
