/*
 * Binds one order row: the supplier name, status, total and creation time are copied from the item
 * into their four text views. MineOrderListActivity2 supplies the rows and handles taps.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.OrderListItemBean;

/**
 * One order of the store's order list: its supplier, status, amount and time.
 */
public class MineOrderListAdapter extends BaseQuickAdapter<OrderListItemBean, BaseViewHolder> {
    public MineOrderListAdapter(@LayoutRes int layoutResId, @Nullable List<OrderListItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListItemBean item) {
        // All four values are shown exactly as the item holds them; none is formatted or computed
        // here.
        helper.setText(R.id.tv_order_mcht_name, item.mcht_name);
        helper.setText(R.id.tv_order_status, item.status_text);
        helper.setText(R.id.tv_order_total, item.total_num_text);
        helper.setText(R.id.tv_order_time, item.created_at_text);
    }
}
