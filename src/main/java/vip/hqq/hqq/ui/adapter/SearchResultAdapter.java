package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.search.SearchResultProductItem;
import vip.hqq.hqq.bridge.image.ImageLoader;

/**
 * 搜索结果列表：商品图、名称、规格和最低价
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchResultProductItem, BaseViewHolder> {

    public SearchResultAdapter(@LayoutRes int layoutResId, @Nullable List<SearchResultProductItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultProductItem item) {
        if (item.sku_info != null) {
            helper.setText(R.id.tv_product_name, item.sku_info.getName() == null ? "" : item.sku_info.getName());
            helper.setText(R.id.tv_product_spec, (item.sku_info.getSpec() == null ? "" : item.sku_info.getSpec())
                    + (item.sku_info.getCs_unit() == null ? "" : "/" + item.sku_info.getCs_unit()));
            ImageLoader.load(mContext, (ImageView) helper.getView(R.id.iv_product_pic), item.sku_info.getImg_url());
        }
        if (item.stats_info != null && item.stats_info.getPrice_text() != null) {
            helper.setText(R.id.tv_product_price, Html.fromHtml(item.stats_info.getPrice_text()));
        }
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void refreshData(List<SearchResultProductItem> list) {
        setNewData(list);
    }
}
