/*
 * Draws an order's tracking history as a vertical timeline, one row per status entry, each showing
 * time, date and description beside a dot with top and bottom connector lines. The row at layout
 * position 0 gets the current-step style with a bigger dot and darker, larger text, and later rows
 * get a smaller grey style. The constructor's list is also kept in traceList so a row can tell
 * whether it is last and hide its lower connector.
 */
package vip.hqq.hqq.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.OrderTraceBean;
import vip.hqq.hqq.utils.DateUtils;

public class OrderTraceAdapter extends BaseQuickAdapter<OrderTraceBean, BaseViewHolder> {
    private Context context;
    /**
     * Same list reference the base adapter received; only its size is read here, to find the last
     * row.
     */
    private List<OrderTraceBean> traceList;

    public OrderTraceAdapter(Context context, @LayoutRes int layoutId,
                             @Nullable List<OrderTraceBean> data) {
        super(layoutId, data);
        this.context = context;
        this.traceList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderTraceBean item) {
        bindTraceItem(helper,item);
    }

    /**
     * The style is chosen from the holder's layout position, not from the item, and the content
     * text is set after either branch.
     */
    protected void bindTraceItem(BaseViewHolder helper, OrderTraceBean item) {
        // Both branches set the top line, dot size, dot image, colours and time text sizes, because a
        // recycled holder keeps whatever the previous row set.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.tv_top_line, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.tv_dot).getLayoutParams();
            // Layout param sizes are in pixels, so the first dot is 32 px square against 23 px for
            // the other rows.
            layoutParams.height = 32;
            layoutParams.width = 32;
            helper.getView(R.id.tv_dot).setLayoutParams(layoutParams);
            helper.getView(R.id.tv_dot).setBackgroundResource(R.mipmap.ic_timeline_dot_first);
            helper.setTextColor(R.id.tv_time_top, context.getResources().getColor(R.color.color_333333));
            // Each time view parses the same date_time string separately: the upper one shows the
            // time part and the lower one the date part.
            helper.setText(R.id.tv_time_top, DateUtils.formatTime(DateUtils.parse(item.date_time)));
            ((TextView) helper.getView(R.id.tv_time_top)).setTextSize(13);
            helper.setTextColor(R.id.tv_time_bottow, context.getResources().getColor(R.color.color_151515));
            helper.setText(R.id.tv_time_bottow, DateUtils.formatDate(DateUtils.parse(item.date_time)));
            ((TextView) helper.getView(R.id.tv_time_bottow)).setTextSize(12);

            ((TextView) helper.getView(R.id.tv_content)).setTextColor(context.getResources().getColor(R.color.color_ccac6f));
            // With a one-entry list, position 0 is also size minus 1, so that single row shows
            // neither connector line.
            if (helper.getLayoutPosition() == traceList.size() - 1) {
                helper.setVisible(R.id.tv_bottom_line, false);
            } else {
                helper.setVisible(R.id.tv_bottom_line, true);
            }
        } else {
            helper.setVisible(R.id.tv_top_line, true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.tv_dot).getLayoutParams();
            layoutParams.height = 23;
            layoutParams.width = 23;
            helper.getView(R.id.tv_dot).setLayoutParams(layoutParams);
            helper.getView(R.id.tv_dot).setBackgroundResource(R.mipmap.ic_timeline_dot_normal);
            helper.setTextColor(R.id.tv_time_top, context.getResources().getColor(R.color.color_999999));
            helper.setText(R.id.tv_time_top, DateUtils.formatTime(DateUtils.parse(item.date_time)));
            ((TextView) helper.getView(R.id.tv_time_top)).setTextSize(11);

            helper.setTextColor(R.id.tv_time_bottow, context.getResources().getColor(R.color.color_999999));
            helper.setText(R.id.tv_time_bottow, DateUtils.formatDate(DateUtils.parse(item.date_time)));
            ((TextView) helper.getView(R.id.tv_time_bottow)).setTextSize(11);
            ((TextView) helper.getView(R.id.tv_content)).setTextColor(context.getResources().getColor(R.color.color_999999));
            if (helper.getLayoutPosition() == traceList.size() - 1) {
                helper.setVisible(R.id.tv_bottom_line, false);
            } else {
                helper.setVisible(R.id.tv_bottom_line, true);
            }
        }
        helper.setText(R.id.tv_content, item.status_desc);
    }

}
