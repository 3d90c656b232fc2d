/*
 * Builds each filter group's row as a title followed by one option view per item, inflated fresh
 * on every bind. A tap on an option flips its flag between "1" and "0", clears the rest of its
 * group, redraws every row and tells the listener the item, its group and whether it is now
 * selected. The selection is kept in the FilterItemBean objects themselves, so it survives redraws
 * and is seen by whoever holds the same beans.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.search.FilterBean;
import vip.hqq.hqq.bean.response.search.FilterItemBean;

/**
 * 筛选弹窗的筛选项：每组一个标题和它的选项，点选项选中或取消
 */
public class SelectedProductAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    private SelectedProductItemListener listener;

    public SelectedProductAdapter(@LayoutRes int layoutResId, @Nullable List<FilterBean> data, SelectedProductItemListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FilterBean item) {
        helper.setText(R.id.tv_filter_title, item.title == null ? "" : item.title);
        LinearLayout itemsLayout = helper.getView(R.id.ll_filter_items);
        // Removes the options of the previous bind, since a recycled row still holds the views
        // added last time.
        itemsLayout.removeAllViews();
        if (item.list == null) {
            return;
        }
        for (final FilterItemBean filterItem : item.list) {
            TextView itemView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_selected_product_option, itemsLayout, false);
            itemView.setText(filterItem.name);
            // Only the string "1" counts as selected; null or any other value shows unselected.
            itemView.setSelected("1".equals(filterItem.selected));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computed before the loop below resets every flag, so a tap on the selected
                    // option turns it off (select false) and leaves the group with none selected.
                    boolean select = !"1".equals(filterItem.selected);
                    // A group holds one selected item at most.
                    for (FilterItemBean other : item.list) {
                        other.selected = "0";
                    }
                    filterItem.selected = select ? "1" : "0";
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemSelect(filterItem, item, select);
                    }
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    public void setData(List<FilterBean> filters) {
        setNewData(filters);
    }

    public interface SelectedProductItemListener {
        void onItemSelect(FilterItemBean productFilter, FilterBean parentFilter, boolean select);
    }
}
