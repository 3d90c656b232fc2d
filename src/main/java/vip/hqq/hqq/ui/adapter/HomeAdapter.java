/*
 * Binds one home low-price item. The name, "spec/unit" line and picture come from sku_info, and
 * the price comes from stats_info as HTML-styled text. Each part is set only when its source
 * object is present, so a missing part is simply skipped.
 */
package vip.hqq.hqq.ui.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.home.HomeItemBean;

/**
 * The home low-price list: picture, name, "spec/unit" and the price text (HTML).
 */
public class HomeAdapter extends BaseQuickAdapter<HomeItemBean, BaseViewHolder> {

    public HomeAdapter(int layoutResId, List<HomeItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {
        // Without sku_info, the name, spec and picture views are not set in this bind.
        if (item.sku_info != null) {
            helper.setText(R.id.tv_product_name, item.sku_info.getName());
            // String concatenation joins the two parts around a slash, for example spec "A" and
            // unit "B" give "A/B".
            helper.setText(R.id.tv_product_spec, item.sku_info.getSpec() + "/" + item.sku_info.getCs_unit());
            ImageLoader.getInstance().displayImage(item.sku_info.getImg_url(), (ImageView) helper.getView(R.id.iv_product_pic));
        }
        if (item.stats_info != null && item.stats_info.getPrice_text() != null) {
            // Html.fromHtml turns the markup in the price text into styled text. A null price text
            // is skipped rather than passed in.
            helper.setText(R.id.tv_product_price, Html.fromHtml(item.stats_info.getPrice_text()));
        }
    }
}
