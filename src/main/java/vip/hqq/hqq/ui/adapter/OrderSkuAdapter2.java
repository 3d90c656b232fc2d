/*
 * Binds one order SKU row per list item. Title, spec, price text and quantity go into text views,
 * and the product image is loaded only when an image URL is present.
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

public class OrderSkuAdapter2 extends BaseQuickAdapter<OrderListSkuInfoBean, BaseViewHolder> {
    public OrderSkuAdapter2(@LayoutRes int layoutResId, @Nullable List<OrderListSkuInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListSkuInfoBean item) {

        helper.setText(R.id.tv_product_name,item.getTitle());
        helper.setText(R.id.tv_category,item.getSpec());
        helper.setText(R.id.tv_price,item.getPrice_text());
        // The quantity is shown with an x prefix, so a num of 3 displays as x3.
        helper.setText(R.id.tv_num_value,"x"+item.getNum());
        // No image load is started when StringUtils reports the URL as empty.
        if (!StringUtils.isEmpty(item.getImg_url())) {
            ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_product_pic), item.getImg_url());
        }
    }
}
