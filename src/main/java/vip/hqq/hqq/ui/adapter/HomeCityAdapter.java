/*
 * Binds each city item by writing its zone_name into the row's city-name text view; there is no
 * other state, selection or click handling.
 */
package vip.hqq.hqq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.home.HomeCityItemBean;

/**
 * A plain list of city names.
 */
public class HomeCityAdapter extends BaseQuickAdapter<HomeCityItemBean, BaseViewHolder> {

    public HomeCityAdapter(int layoutResId, List<HomeCityItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCityItemBean item) {
        // zone_name is shown as given in the item.
        helper.setText(R.id.tv_home_city_name, item.zone_name);
    }
}
