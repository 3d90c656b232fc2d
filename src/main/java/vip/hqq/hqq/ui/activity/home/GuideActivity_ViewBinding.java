/*
 * Binds the five annotated views of GuideActivity by id from the given root view and nulls them
 * again on unbind. findRequiredViewAsType fails with the field name in its message if an id is
 * missing or the view has the wrong type.
 */
package vip.hqq.hqq.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mGuidePrice = Utils.findRequiredViewAsType(source, R.id.guide_price, "field 'mGuidePrice'", TextView.class);
    target.mGuideRedBullNum = Utils.findRequiredViewAsType(source, R.id.guide_red_bull_num, "field 'mGuideRedBullNum'", TextView.class);
    target.mStoreTv = Utils.findRequiredViewAsType(source, R.id.store_tv, "field 'mStoreTv'", TextView.class);
    target.mOtherTv = Utils.findRequiredViewAsType(source, R.id.other_tv, "field 'mOtherTv'", TextView.class);
    target.mGuideImg = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'mGuideImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuidePrice = null;
    target.mGuideRedBullNum = null;
    target.mStoreTv = null;
    target.mOtherTv = null;
    target.mGuideImg = null;
  }
}
