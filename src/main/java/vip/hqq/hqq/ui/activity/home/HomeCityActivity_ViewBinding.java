/*
 * Looks up HomeCityActivity's RecyclerView, city ListView and SectionBar by id from the root view,
 * and nulls them on unbind. A missing or wrongly typed view makes the lookup fail with the field
 * name in its message.
 */
package vip.hqq.hqq.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.widget.cityList.SectionBar;

public class HomeCityActivity_ViewBinding implements Unbinder {
  private HomeCityActivity target;

  @UiThread
  public HomeCityActivity_ViewBinding(HomeCityActivity target, View source) {
    this.target = target;

    target.mRlvCity = Utils.findRequiredViewAsType(source, R.id.rlv_city, "field 'mRlvCity'", RecyclerView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lvCity, "field 'lvCity'", ListView.class);
    target.sbCity = Utils.findRequiredViewAsType(source, R.id.sbCity, "field 'sbCity'", SectionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind throws IllegalStateException instead of
    // nulling the fields again.
    HomeCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvCity = null;
    target.lvCity = null;
    target.sbCity = null;
  }
}
