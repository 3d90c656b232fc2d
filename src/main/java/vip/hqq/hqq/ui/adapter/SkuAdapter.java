/*
 * Binds each sku of an order to a thumbnail-only row: the list passed to the constructor holds the
 * rows, and convert runs once per row as it is bound, loading the sku's picture URL into the row's
 * image view through ImageLoader.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.OrderListSkuInfoBean;
import vip.hqq.hqq.bridge.image.ImageLoader;
import vip.hqq.hqq.utils.StringUtils;

/**
 * Thumbnail-only row for one sku of an order.
 */
public class SkuAdapter extends BaseQuickAdapter<OrderListSkuInfoBean, BaseViewHolder> {
    public SkuAdapter(@LayoutRes int layoutResId, @Nullable List<OrderListSkuInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListSkuInfoBean item) {
        // An empty URL skips the load; the image view is not touched then.
        if (!StringUtils.isEmpty(item.getImg_url())) {
            ImageLoader.load(mContext, (ImageView) helper.getView(R.id.iv_order_list_child_pic), item.getImg_url());
        }
    }
}
