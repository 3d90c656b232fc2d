/*
 * Binds red-packet rows to a fixed row layout. Each row can show a section header, the amount,
 * description and end time. A packet with useType 0 gets a red amount and a check icon reflecting
 * isSelected, while any other useType gets a grey amount and no check icon. updateData replaces
 * the whole list.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.RedPacketItemBean;
import vip.hqq.hqq.utils.StringUtils;

/**
 * The red packets for an order: usable ones (useType 0) first, then the others greyed, the first
 * of those under its section header; the selected one is checked.
 */
public class RedPacketUseAdapter extends BaseQuickAdapter<RedPacketItemBean, BaseViewHolder> {

    public RedPacketUseAdapter(@Nullable List<RedPacketItemBean> data) {
        super(R.layout.item_red_packet_use, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketItemBean item) {
        // setGone shows the view when the condition is true and hides it otherwise, so a header
        // needs both isHeader and non-empty headerText.
        helper.setGone(R.id.tv_red_packet_section, item.isHeader && !StringUtils.isEmpty(item.headerText));
        helper.setText(R.id.tv_red_packet_section, item.headerText);
        helper.setText(R.id.tv_red_packet_amount, item.amount_text);
        helper.setText(R.id.tv_red_packet_desc, item.desc);
        helper.setText(R.id.tv_red_packet_end_time, item.end_time_text);
        // A useType of 0 selects the red colour; any other value selects the grey one.
        int color = mContext.getResources().getColor(item.useType == 0 ? R.color.color_dd0b0b : R.color.color_c0c0c0);
        helper.setTextColor(R.id.tv_red_packet_amount, color);
        helper.setImageResource(R.id.iv_red_packet_check, item.isSelected ? R.mipmap.ic_zhifubao_selected : R.mipmap.ic_zhifubao_unselected);
        // The check icon appears only on usable packets, so isSelected only has a visible effect
        // when useType is 0.
        helper.setGone(R.id.iv_red_packet_check, item.useType == 0);
    }

    /**
     * setNewData replaces the current list with the given one.
     */
    public void updateData(List<RedPacketItemBean> data) {
        setNewData(data);
    }
}
