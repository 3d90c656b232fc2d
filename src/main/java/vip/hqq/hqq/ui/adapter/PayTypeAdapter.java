/*
 * Binds each payment option row: title, icon, an optional note under the title, a recommended
 * badge and a check mark driven by is_selected. Flags arrive as strings, and only the exact value
 * "1" counts as set.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.PayTypeBean;
import vip.hqq.hqq.bridge.image.ImageLoader;
import vip.hqq.hqq.utils.StringUtils;

public class PayTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {


    public PayTypeAdapter(@LayoutRes int layoutResId, @Nullable List<PayTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PayTypeBean item) {
        bindPayType(helper, item);
    }

    protected void bindPayType(BaseViewHolder helper, final PayTypeBean item) {
        helper.setText(R.id.tv_pay_type_text,item.getTitle());
        // An empty is_selected leaves the check image alone; any non-empty value other than "1",
        // such as "0", shows the unselected image.
        if (!StringUtils.isEmpty(item.getIs_selected())) {

            if (item.getIs_selected().equals("1")) {
                ((ImageView) helper.getView(R.id.iv_check_pic)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_zhifubao_selected));
            } else {
                ((ImageView) helper.getView(R.id.iv_check_pic)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_zhifubao_unselected));
            }
        }
        // The note view is hidden whenever memo is empty, which also clears a note shown by the
        // row's previous item.
        if (!StringUtils.isEmpty(item.getMemo())) {
            helper.setVisible(R.id.tv_bellow_tip, true);
            helper.setText(R.id.tv_bellow_tip,item.getMemo());
        }else{
            helper.setVisible(R.id.tv_bellow_tip, false);
        }

        if (item.getIs_recommend().equals("1")) {
            helper.setVisible(R.id.iv_recommend_pic,true);
        } else {
            helper.setVisible(R.id.iv_recommend_pic,false);
        }

        // The icon is loaded for every row, whatever its flags.
        ImageLoader.load(mContext, (ImageView) helper.getView(R.id.iv_pay_icon), item.getImg_url());
    }
}
