/*
 * Fills HomeFragment's view fields from the inflated layout when constructed, and clears them
 * again in unbind. Each lookup finds the view by id and casts it to the field's type, throwing
 * with the quoted field name if the id is missing or the view has another type. The binding keeps
 * the fragment until unbind, which may run once: a second call throws.
 */
package vip.hqq.hqq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.HomeClearSearchEditText;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.observablesview.ObservableRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // The quoted field name only feeds the error message; it does not choose the field that is
        // set.
        target.mRlvHome = Utils.findRequiredViewAsType(source, R.id.rlv_home, "field 'mRlvHome'", ObservableRecyclerView.class);
        target.mMsrlHome = Utils.findRequiredViewAsType(source, R.id.msrl_home, "field 'mMsrlHome'", MySwipeRefreshLayout.class);
        target.mIvHomeLogo = Utils.findRequiredViewAsType(source, R.id.iv_home_logo, "field 'mIvHomeLogo'", ImageView.class);
        target.mIvMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
        target.mToolbarHome = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'mToolbarHome'", Toolbar.class);
        target.mIvHomeScan = Utils.findRequiredViewAsType(source, R.id.iv_home_scan, "field 'mIvHomeScan'", ImageView.class);
        target.mCseHomeSearch = Utils.findRequiredViewAsType(source, R.id.cse_home_search, "field 'mCseHomeSearch'", HomeClearSearchEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the target first makes a repeat unbind hit the check above; the fields are
            // nulled so the fragment stops holding the views.
            this.target = null;
            target.mRlvHome = null;
            target.mMsrlHome = null;
            target.mIvHomeLogo = null;
            target.mIvMessage = null;
            target.mToolbarHome = null;
            target.mIvHomeScan = null;
            target.mCseHomeSearch = null;
        }
    }
}
