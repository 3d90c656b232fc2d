/*
 * Connects ReceiveRedPackageActivity's five annotated view fields to views in its inflated layout
 * and clears them again. The constructor looks up each id in source and casts the view to the
 * field's type, with a message naming the field for errors. unbind sets every field back to null
 * and may run only once per binding.
 */
package vip.hqq.hqq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class ReceiveRedPackageActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Null means the bindings were already cleared.
     */
    private ReceiveRedPackageActivity target;

    @UiThread
    public ReceiveRedPackageActivity_ViewBinding(ReceiveRedPackageActivity target, View source) {
        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
        target.savePicLayout = Utils.findRequiredViewAsType(source, R.id.save_pic_layout, "field 'savePicLayout'", RelativeLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
        target.redImg = Utils.findRequiredViewAsType(source, R.id.red_package_img, "field 'redImg'", ImageView.class);
        target.backViewLayout = Utils.findRequiredViewAsType(source, R.id.back_view_layout, "field 'backViewLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveRedPackageActivity target = this.target;
        // A second unbind throws instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backLayout = null;
        target.savePicLayout = null;
        target.shareLayout = null;
        target.redImg = null;
        target.backViewLayout = null;
    }
}
