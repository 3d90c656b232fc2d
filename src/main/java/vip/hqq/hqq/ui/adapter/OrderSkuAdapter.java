/*
 * Fills each row of a list of order items with one product picture, taken from the item's SKU
 * image or, failing that, from its SPU image.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderSkuItemBean;
import vip.hqq.hqq.bridge.image.ImageLoader;
import vip.hqq.hqq.utils.StringUtils;

public class OrderSkuAdapter extends BaseQuickAdapter<PlaceOrderSkuItemBean, BaseViewHolder> {
    public OrderSkuAdapter(@LayoutRes int layoutResId, @Nullable List<PlaceOrderSkuItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PlaceOrderSkuItemBean item) {
        bindSkuImage(helper, item);
    }

    protected void bindSkuImage(BaseViewHolder helper, final PlaceOrderSkuItemBean item) {
        // The SKU image is used whenever its URL is non-empty; an empty or missing URL, as
        // StringUtils.isEmpty judges it, falls back to the SPU image so the row still gets a
        // picture.
        if (!StringUtils.isEmpty(item.sku_info.getImg_url())) {
            ImageLoader.load(mContext, (ImageView) helper.getView(R.id.iv_order_list_child_pic), item.sku_info.getImg_url());
        } else {
            ImageLoader.load(mContext, (ImageView) helper.getView(R.id.iv_order_list_child_pic), item.spu_info.getImg_url());
        }
    }
}
