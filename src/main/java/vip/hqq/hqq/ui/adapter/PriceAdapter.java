package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.OrderAmountBean;

/**
 * One amount row of an order: its title on the left, its value on the right.
 */
public class PriceAdapter extends BaseQuickAdapter<OrderAmountBean, BaseViewHolder> {
    public PriceAdapter(@LayoutRes int layoutResId, @Nullable List<OrderAmountBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderAmountBean item) {
        helper.setText(R.id.tv_price_title, item.title);
        helper.setText(R.id.tv_price_value, item.value);
    }
}
