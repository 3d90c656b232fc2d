/*
 * Looks up SearchResultTabFragment's six views under the given layout root and stores them in its
 * fields, then sets them back to null in unbind. A missing id or a view of the wrong class makes
 * the lookup throw with the field's name in the message, so a layout change shows up at bind time.
 * unbind may be called only once per binding.
 */
package vip.hqq.hqq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.tablayout.widget.MsgView;

public class SearchResultTabFragment_ViewBinding implements Unbinder {
    private SearchResultTabFragment target;

    @UiThread
    public SearchResultTabFragment_ViewBinding(SearchResultTabFragment target, View source) {
        this.target = target;

        target.mSFLContain = Utils.findRequiredViewAsType(source, R.id.sfl_contain, "field 'mSFLContain'", MySwipeRefreshLayout.class);
        target.mRlSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_search_result, "field 'mRlSearchResult'", RecyclerView.class);
        target.mIvBackPic = Utils.findRequiredViewAsType(source, R.id.iv_back_pic, "field 'mIvBackPic'", ImageView.class);
        // Bound as MsgView, so the view with this id must be a MsgView or a subclass of it.
        target.mRtvMsgSearchTip = Utils.findRequiredViewAsType(source, R.id.rtv_msg_search_tip, "field 'mRtvMsgSearchTip'", MsgView.class);
        target.mIvShopPic = Utils.findRequiredViewAsType(source, R.id.iv_shop_pic, "field 'mIvShopPic'", ImageView.class);
        target.mIvCategoryPic = Utils.findRequiredViewAsType(source, R.id.iv_category_pic, "field 'mIvCategoryPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultTabFragment target = this.target;
        // A null target means unbind already ran; the second call throws rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSFLContain = null;
            target.mRlSearchResult = null;
            target.mIvBackPic = null;
            target.mRtvMsgSearchTip = null;
            target.mIvShopPic = null;
            target.mIvCategoryPic = null;
        }
    }
}
