/*
 * Binds one card per merchant on the order confirmation screen: name, HTML rule text, amount,
 * freight, item count, a horizontal strip of product pictures, two payment method buttons and a
 * remark box. The payment choice is not changed here; a tap on an eligible button is passed to the
 * MchtSelectCallback. While binding, the selected method's type and the merchant amount are copied
 * onto the merchant bean, and the type also goes into selectedPayTypes keyed by layout position.
 * Remark edits are written straight back to item.memo.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.OrderListSkuInfoBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderMchtBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderPayTypeBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderSkuItemBean;
import vip.hqq.hqq.ui.assist.MchtSelectCallback;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.SpanUtils;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.view.PlaceOrderButton;
import vip.hqq.hqq.widget.htmltextview.HtmlTextView;

public class PlaceOrderAdapter extends BaseQuickAdapter<PlaceOrderMchtBean, BaseViewHolder> {
    int selectedIndex = -1;
    public SparseArray<String> payTypeCache = new SparseArray<>();
    /**
     * Maps a card's layout position to the type string of its selected payment method; entries are
     * put during binding and never removed in this class.
     */
    public SparseArray<String> selectedPayTypes = new SparseArray<>();
    /**
     * Receives taps on payment buttons; when null, taps do nothing.
     */
    private MchtSelectCallback clickListener;

    public PlaceOrderAdapter(@LayoutRes int layoutResId, @Nullable List<PlaceOrderMchtBean> data, MchtSelectCallback clickListener) {
        super(layoutResId, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PlaceOrderMchtBean item) {
        bindMerchant(helper, item);
    }

    protected void bindMerchant(BaseViewHolder helper, final PlaceOrderMchtBean item) {
        helper.setText(R.id.tv_provider_name, item.mcht_info.getName());
        ((HtmlTextView) helper.getView(R.id.tv_provider_right_tip)).setHtml(item.mcht_info.getRule_text());
        helper.setText(R.id.tv_provider_price, item.amount_text);
        // Freight shows only when its text is non-empty and the numeric freight_amount is not
        // zero; for example freight_amount "0.00" keeps the view hidden whatever the text says.
        if (!StringUtils.isEmpty(item.freight_amount_text)) {
            if (StringUtils.parseDouble(item.freight_amount) == 0) {
                helper.setVisible(R.id.tv_freight_price, false);
            } else {
                helper.setVisible(R.id.tv_freight_price, true);
                ((TextView) helper.getView(R.id.tv_freight_price)).setText(new SpanUtils().append("运费：+ ")
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_666666))
                        .append(item.freight_amount_text).setForegroundColor(mContext.getResources().getColor(R.color.color_dd0b0b)).create());
            }
        } else {
            helper.setVisible(R.id.tv_freight_price, false);
        }
        helper.setText(R.id.tv_product_total, item.num_text);
        if (item.sku_list != null && item.sku_list.size() > 0) {
            RecyclerView productList = ((RecyclerView) helper.getView(R.id.rlv_product_pic));
            // Overriding canScrollHorizontally locks the picture strip so it cannot be scrolled
            // sideways.
            productList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            // A fresh child adapter and layout manager are created on each bind that has SKUs, so
            // the strip is rebuilt for this merchant.
            final OrderSkuAdapter orderSkuAdapter = new OrderSkuAdapter(R.layout.item_order_list_child, new ArrayList<PlaceOrderSkuItemBean>());
            productList.setAdapter(orderSkuAdapter);
            orderSkuAdapter.setNewData(item.sku_list);
        }
        if (item.pay_method_list == null || item.pay_method_list.size() != 2) {
            //错误数据，不显示支付方式
        } else {
            bindPayButtons(helper, item);
        }
        helper.getView(R.id.rl_product_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKUs are converted and serialized to a JSON string with fastjson at tap
                // time, so the product list screen receives the item's list as it is at that
                // moment.
                ActivityRouter.openProductList(mContext, JSON.toJSONString(buildSkuList(item)));
            }
        });
        EditText editText = (EditText) helper.getView(R.id.et_remark_text);
        // The watcher from this view's previous bind is kept in the EditText tag and removed
        // before setText; otherwise filling in this merchant's memo would fire the old watcher and
        // overwrite the previous merchant's memo.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(item.memo);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtils.isEmpty(s.toString())){
                    item.memo="";
                }else {
                    item.memo = s.toString();
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    /**
     * Copies each SKU into the flat bean the product list screen takes: name, spec and image from
     * sku_info and price text from mcht_sku_info, each skipped when that part is null, while num
     * is always copied. A null or empty sku_list yields an empty list.
     */
    private List<OrderListSkuInfoBean> buildSkuList(PlaceOrderMchtBean item) {
        List<OrderListSkuInfoBean> srcList = new ArrayList<>();
        if (item.sku_list != null && item.sku_list.size() > 0) {
            for (PlaceOrderSkuItemBean skuItemBean : item.sku_list) {
                OrderListSkuInfoBean bean = new OrderListSkuInfoBean();
                if (skuItemBean.sku_info != null) {
                    bean.setTitle(skuItemBean.sku_info.getName());
                    bean.setSpec(skuItemBean.sku_info.getSpec());
                    bean.setImg_url(skuItemBean.sku_info.getImg_url());
                }
                if (skuItemBean.mcht_sku_info != null) {
                    bean.setPrice_text(skuItemBean.mcht_sku_info.price_text);
                }
                bean.setNum(skuItemBean.num);
                srcList.add(bean);
            }
        }
        return srcList;
    }


    @Override
    public void onViewRecycled(BaseViewHolder helper) {
        super.onViewRecycled(helper);
    }


    private void bindPayButtons(BaseViewHolder helper, PlaceOrderMchtBean item) {

        // Position is read once at bind time, captured by both click listeners and used as the
        // selectedPayTypes key.
        final int position = helper.getLayoutPosition();
        //onreceipt货到付款，online线上支付
        PlaceOrderPayTypeBean bean1 = item.pay_method_list.get(0);
        final PlaceOrderButton button1 = helper.getView(R.id.pob1);
        button1.setPayType(bean1.text);
        if (StringUtils.isEmpty(bean1.desc)) {
            button1.setPayTipVisable(false);
        } else {
            button1.setPayTipVisable(true);
            button1.setPayTip(bean1.desc);
        }
        //buttonState: 0.未选中（默认必须传，为此状态），1.已选中，2.禁用中
        if (bean1.is_enabled.equals("0")) {
            button1.setButtonBackGround(2);
        } else if (bean1.selected.equals("1")) {
            button1.setButtonBackGround(1);
            item.payType = bean1.type;
            if (bean1.type.equals("onreceipt")) {
                // The whole merchant amount goes into the field for the chosen method; for example
                // amount "59.90" with type onreceipt sets onReceptPrice to 59.9 and leaves
                // onLinePrice untouched.
                item.onReceptPrice = Float.parseFloat(item.amount);
            } else if (bean1.type.equals("online")) {
                item.onLinePrice = Float.parseFloat(item.amount);
            }
        } else {
            button1.setButtonBackGround(0);
        }
        if (bean1.is_recommend.equals("1")) {
            button1.setRecommendVisable(true);
        } else {
            button1.setRecommendVisable(false);
        }

        // The second method is bound the same way; if both report selected and enabled, its values
        // are written last and so win.
        final PlaceOrderPayTypeBean bean2 = item.pay_method_list.get(1);
        final PlaceOrderButton button2 = helper.getView(R.id.pob2);
        button2.setPayType(bean2.text);
        if (StringUtils.isEmpty(bean2.desc)) {
            button2.setPayTipVisable(false);
        } else {
            button2.setPayTipVisable(true);
            button2.setPayTip(bean2.desc);
        }
        //buttonState: 0.未选中（默认必须传，为此状态），1.已选中，2.禁用中
        if (bean2.is_enabled.equals("0")) {
            button2.setButtonBackGround(2);
        } else if (bean2.selected.equals("1")) {
            button2.setButtonBackGround(1);
            item.payType = bean2.type;
            if (bean2.type.equals("onreceipt")) {
                item.onReceptPrice = Float.parseFloat(item.amount);
            } else if (bean2.type.equals("online")) {
                item.onLinePrice = Float.parseFloat(item.amount);
            }
        } else {
            button2.setButtonBackGround(0);
        }
        if (bean2.is_recommend.equals("1")) {
            button2.setRecommendVisable(true);
        } else {
            button2.setRecommendVisable(false);
        }

        // Unlike payType, these puts ignore is_enabled, and when both are selected the second put
        // overwrites the first for this position.
        if (bean1.selected.equals("1")) {
            selectedPayTypes.put(position, bean1.type);
        }

        if (bean2.selected.equals("1")) {
            selectedPayTypes.put(position, bean2.type);
        }


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the already selected method or a disabled one are ignored; the callback
                // gets the merchant and position but not which button was tapped.
                if (!bean1.selected.equals("1") && !bean1.is_enabled.equals("0")) {
                    if (clickListener != null) {
                        clickListener.onMchtSelected(item, position);
                    }
                }

            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean2.selected.equals("1") && !bean2.is_enabled.equals("0")) {
                    if (clickListener != null) {
                        clickListener.onMchtSelected(item, position);
                    }
                }
            }
        });
    }
}
