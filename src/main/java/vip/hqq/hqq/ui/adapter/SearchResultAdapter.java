/*
 * Lists search result products with the row binding of HomeAdapter, and lets the screen empty the
 * list or swap in a new page of results.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;

import java.util.List;

import vip.hqq.hqq.bean.response.search.SearchResultProductItem;

/**
 * 搜索结果列表：与首页低价列表同一行布局（商品图、名称、规格和最低价），可清空和整页替换
 */
public class SearchResultAdapter extends HomeAdapter {

    @SuppressWarnings("unchecked")
    public SearchResultAdapter(@LayoutRes int layoutResId, List<SearchResultProductItem> data) {
        // The raw cast hands the typed result list to the superclass constructor unchecked.
        super(layoutResId, (List) data);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void refreshData(List<SearchResultProductItem> list) {
        setNewData((List) list);
    }
}
