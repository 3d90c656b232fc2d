/*
 * Links nineteen view fields of ProductDetailActivity2 to their ids in a source view, and sets
 * them back to null in unbind. The constructor looks up each id with the expected class, so the
 * activity can use the fields once binding is done. Several ids come in pairs, such as
 * iv_back_image and iv_top_back_image, iv_mcht_image_right and iv_top_right_mcht_image, and
 * rtv_right_msg_product_tip and rtv_top_msg_product_tip, each bound to its own field. unbind may
 * be called once, and it drops the view references the activity holds.
 */
package vip.hqq.hqq.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.widget.observablesview.ObservableRecyclerView;
import vip.hqq.hqq.widget.tablayout.widget.MsgView;

public class ProductDetailActivity2_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; its null value then marks that the bindings have been
     * cleared.
     */
    private ProductDetailActivity2 target;

    @UiThread
    public ProductDetailActivity2_ViewBinding(ProductDetailActivity2 target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in source and the view to match the given class.
        // Otherwise it throws, with the quoted field text naming the field in the message.
        target.mIvProductPic = Utils.findRequiredViewAsType(source, R.id.iv_product_pic, "field 'mIvProductPic'", ImageView.class);
        target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
        target.mTvSkuType = Utils.findRequiredViewAsType(source, R.id.tv_sku_type, "field 'mTvSkuType'", TextView.class);
        // Uses the project's ObservableRecyclerView type, so the layout must declare that class,
        // or a subclass of it, at rlv_supplier_content.
        target.mRlvSupplierContent = Utils.findRequiredViewAsType(source, R.id.rlv_supplier_content, "field 'mRlvSupplierContent'", ObservableRecyclerView.class);
        target.mAblLayout = Utils.findRequiredViewAsType(source, R.id.abl_layout, "field 'mAblLayout'", AppBarLayout.class);
        target.mLlBigProductTop = Utils.findRequiredViewAsType(source, R.id.ll_big_product_top, "field 'mLlBigProductTop'", LinearLayout.class);
        target.mLlTopHeader = Utils.findRequiredViewAsType(source, R.id.ll_top_header, "field 'mLlTopHeader'", LinearLayout.class);
        target.mIvLastHeaderImg = Utils.findRequiredViewAsType(source, R.id.iv_last_header_img, "field 'mIvLastHeaderImg'", ImageView.class);
        target.mTvLastHeaderProductName = Utils.findRequiredViewAsType(source, R.id.tv_last_header_product_name, "field 'mTvLastHeaderProductName'", TextView.class);
        target.mTvLastHeaderProductType = Utils.findRequiredViewAsType(source, R.id.tv_last_header_product_type, "field 'mTvLastHeaderProductType'", TextView.class);
        // Bound as a LinearLayout, so changing the view type at fl_sku_type_content in the layout
        // requires changing both this field and this line.
        target.mFlSkuTypeContent = Utils.findRequiredViewAsType(source, R.id.fl_sku_type_content, "field 'mFlSkuTypeContent'", LinearLayout.class);
        target.mLlAllContain = Utils.findRequiredViewAsType(source, R.id.ll_all_contain, "field 'mLlAllContain'", CoordinatorLayout.class);
        // Uses findRequiredView with no class, so any View type at view_split is accepted.
        target.mViewSplit = Utils.findRequiredView(source, R.id.view_split, "field 'mViewSplit'");
        target.mIvBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back_image, "field 'mIvBackImage'", ImageView.class);
        target.mIvTopBackImage = Utils.findRequiredViewAsType(source, R.id.iv_top_back_image, "field 'mIvTopBackImage'", ImageView.class);
        target.mIvRightMchtImage = Utils.findRequiredViewAsType(source, R.id.iv_mcht_image_right, "field 'mIvRightMchtImage'", ImageView.class);
        target.mIvTopRightMchtImage = Utils.findRequiredViewAsType(source, R.id.iv_top_right_mcht_image, "field 'mIvTopRightMchtImage'", ImageView.class);
        // Both tip fields must be MsgView instances in the layout, or binding throws.
        target.mRtvMsgProductTip = Utils.findRequiredViewAsType(source, R.id.rtv_right_msg_product_tip, "field 'mRtvMsgProductTip'", MsgView.class);
        target.mRtvTopMsgProductTip = Utils.findRequiredViewAsType(source, R.id.rtv_top_msg_product_tip, "field 'mRtvTopMsgProductTip'", MsgView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailActivity2 target = this.target;
        // A repeated unbind throws instead of silently clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every field to null lets the views be released even while the activity object is
        // still referenced; the order of these assignments does not matter.
        target.mIvProductPic = null;
        target.mTvProductName = null;
        target.mTvSkuType = null;
        target.mRlvSupplierContent = null;
        target.mAblLayout = null;
        target.mLlBigProductTop = null;
        target.mLlTopHeader = null;
        target.mIvLastHeaderImg = null;
        target.mTvLastHeaderProductName = null;
        target.mTvLastHeaderProductType = null;
        target.mFlSkuTypeContent = null;
        target.mLlAllContain = null;
        target.mViewSplit = null;
        target.mIvBackImage = null;
        target.mIvTopBackImage = null;
        target.mIvRightMchtImage = null;
        target.mIvTopRightMchtImage = null;
        target.mRtvMsgProductTip = null;
        target.mRtvTopMsgProductTip = null;
    }
}
