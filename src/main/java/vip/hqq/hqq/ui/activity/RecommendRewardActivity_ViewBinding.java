/*
 * Connects RecommendRewardActivity's seven annotated view fields to views in its inflated layout
 * and clears them again. The constructor finds each id in source and casts the view to the field's
 * type, such as SuperTextView for share and LinearLayout for backgroundLayout. A missing id or a
 * wrong type fails with a message naming the field. unbind sets all seven back to null, which is
 * why that activity's image callback checks backViewLayout before using it.
 */
package vip.hqq.hqq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.view.SuperTextView;

public class RecommendRewardActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind. Null marks bindings that are already cleared.
     */
    private RecommendRewardActivity target;

    @UiThread
    public RecommendRewardActivity_ViewBinding(RecommendRewardActivity target, View source) {
        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
        target.totalRedpackage = Utils.findRequiredViewAsType(source, R.id.total_red_package, "field 'totalRedpackage'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", SuperTextView.class);
        target.recommendTV = Utils.findRequiredViewAsType(source, R.id.recommend_friends, "field 'recommendTV'", TextView.class);

        target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'backgroundLayout'", LinearLayout.class);
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'backgroundView'", ImageView.class);
        target.backViewLayout = Utils.findRequiredViewAsType(source, R.id.back_view_layout, "field 'backViewLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendRewardActivity target = this.target;
        // Calling unbind twice throws IllegalStateException rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backLayout = null;
        target.totalRedpackage = null;
        target.share = null;
        target.recommendTV = null;

        target.backgroundLayout = null;
        target.backgroundView = null;
        target.backViewLayout = null;
    }
}
