/*
 * Renders the merchants offering a product on the product detail screen as a two-type list. Nearby
 * merchants (type 0) get a row with a quantity chooser, rating stats and store links. Non-nearby
 * merchants (type 1) get a simpler row, and the first of them can carry a header with a feedback
 * button. convert dispatches on view type, and both binders first call bindCommonInfo for the
 * shared title, payment icon, name and sell-rule tags. Quantities chosen per row live in
 * selectedNums, keyed by layout position and mirrored into each bean's num, and add/reduce events
 * go to the NumberChangeListener given at construction. Whether prices show depends on the stored
 * verify status being "-1".
 */
package vip.hqq.hqq.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.product.ProductProviderBean;
import vip.hqq.hqq.bean.response.shopcar.ShopCartAddOrDeleteResp;
import vip.hqq.hqq.bean.response.shopcar.SpcDelResp;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.view.ExpandableLinearLayout;
import vip.hqq.hqq.widget.NumberChooseView;
import vip.hqq.hqq.widget.htmltextview.HtmlTextView;

/**
 * 产品详情中各种商家对应的adapter
 */

public class ProductDetailProviderAdapter extends BaseMultiItemQuickAdapter<ProductProviderBean, BaseViewHolder> {


    /**
     * Holds the quantity as a string, keyed by adapter layout position. It is seeded from bean.num
     * on first bind and updated by the chooser callbacks. Because keys are positions, it is reset
     * whenever the providers list is replaced or cleared.
     */
    public SparseArray<String> selectedNums = new SparseArray<>();// 某一项中用户选择的 数量
    public SparseArray<Boolean> expandedStates = new SparseArray<>();
    /**
     * This is the list handed to the base adapter, so the edit methods below change what is
     * displayed and then call notifyDataSetChanged.
     */
    public List<ProductProviderBean> providers;//商家列表数据
    private NumberChangeListener numberChangeListener;


    private FeedbackListener feedbackListener;

    /**
     * This value is passed to each NumberChooseView at bind time, so rows already bound keep the
     * old value until they are rebound.
     */
    private String storeStatus;

    /**
     * These values must match the item type each ProductProviderBean reports, since
     * BaseMultiItemQuickAdapter picks the layout registered with addItemType by that value.
     */
    public static final int TYPE_AROUND = 0;//附近商家item
    public static final int TYPE_NOT_AROUND = 1;//非附近商家item


    private Context context;

    public ProductDetailProviderAdapter(Context context, List<ProductProviderBean> providers, NumberChangeListener numberChangeListener) {
        super(providers);
        this.providers = providers;
        // Registers one layout per view type before any row is bound.
        addItemType(TYPE_AROUND, R.layout.item_product_provider_layout);
        addItemType(TYPE_NOT_AROUND, R.layout.item_product_provider_not_around_layout);
        this.numberChangeListener = numberChangeListener;
        this.context = context;
    }


    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ProductProviderBean bean) {
        // Any view type other than the two constants binds nothing.
        switch (holder.getItemViewType()) {
            case TYPE_AROUND:
                bindProviderItem(holder, bean);
                break;
            case TYPE_NOT_AROUND:
                bindNotAroundItem(holder, bean);
                break;
        }
    }

    /**
     * 绑定商家item
     */
    private void bindProviderItem(BaseViewHolder holder, final ProductProviderBean bean) {
        // Binds the shared fields first, then the nearby-only parts: the row click, the SKU price
        // and chooser, the store button, the rates, and the price visibility.
        bindCommonInfo(holder, bean, true);//绑定2者共用的数据
        holder.getView(R.id.rl_product_provider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click does nothing when the verify status equals "-1". Otherwise it
                // reports the shop click if tracking is on and opens the merchant detail, passing
                // an empty id when mcht_info is null.
                if (StringUtils.isEmpty(AppPrefs.getVerifyStatus(mContext)) || !AppPrefs.getVerifyStatus(mContext).equals("-1")) {
                    if (AppPrefs.isTrackingEnabled(mContext)) {
                        reportShopClick(bean, false);
                    }
                    ActivityRouter.openMerchantDetail(mContext, null != bean.mcht_info ? bean.mcht_info.getMcht_id() : "", "own");
                }
            }
        });
        // All SKU-dependent widgets are bound only when mcht_sku_info is present.
        if (null != bean.mcht_sku_info) {//有可能此处是空的

            holder.setText(R.id.tv_recycle_child_price, bean.mcht_sku_info.price == null ? "" : bean.mcht_sku_info.price);
            final NumberChooseView numberChooseView = holder.getView(R.id.view_ncv);
            numberChooseView.setFromPosition("productDetail");
            numberChooseView.setStoreStatus(storeStatus);
            // The saved quantity is seeded from bean.num only the first time this position is
            // bound, so later rebinds keep what the user chose. For example, bean.num "2" on first
            // bind stores "2" for this position.
            if (selectedNums.indexOfKey(holder.getLayoutPosition()) < 0) {
                selectedNums.put(holder.getLayoutPosition(), bean.num);
            }
            numberChooseView.setData(StringUtils.toInt(selectedNums.get(holder.getLayoutPosition())), bean.mcht_sku_info, false, true);
            numberChooseView.setNumberChooseListener(new NumberChooseView.NumberChooseListener() {
                @Override
                public void onCartUpdated(ShopCartAddOrDeleteResp resp, int shopcartid, int status) {
                    // The position is read when the callback fires rather than captured at bind
                    // time, because the holder may sit at a different position by then.
                    int position = holder.getLayoutPosition();
                    // After a cart update, the server's sku_total becomes the remembered quantity
                    // for both this position and the bean.
                    selectedNums.put(position, resp.sku_total);
                    bean.num = resp.sku_total;
                }

                @Override
                public void onNumChanged(String checkout_no, int position, int changedCount, int realChangedCount) {
                    int currentPosition = holder.getLayoutPosition();
                    // A local change copies the chooser's current count into both stores, so a
                    // rebind restores it.
                    selectedNums.put(currentPosition, numberChooseView.getNum());
                    bean.num = numberChooseView.getNum();
                }

                @Override
                public void onCartDeleted(SpcDelResp resp) {
                }

                @Override
                public void onReduce(int startNum, int currentNum) {
                    // A reduce is forwarded to the outer listener with type "reduce"; with no
                    // listener set, the event is dropped.
                    if (null != numberChangeListener) {
                        numberChangeListener.onNumberChanged(holder, startNum, currentNum, "reduce", bean);
                    }
                }

                @Override
                public void onAdd(int startNum, int currentNum) {
                    // An add is forwarded the same way with type "add".
                    if (null != numberChangeListener) {
                        numberChangeListener.onNumberChanged(holder, startNum, currentNum, "add", bean);
                    }
                }
            });

            holder.setOnClickListener(R.id.iv_go_store, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPrefs.isTrackingEnabled(mContext)) {
                        reportShopClick(bean, false);
                    }
                    // Collapses the row's expandable store panel, when the layout has one, before
                    // opening the merchant page.
                    ExpandableLinearLayout expandableLayout = holder.getView(R.id.ebll_store);
                    if (null != expandableLayout) {
                        expandableLayout.collapse();
                    }
                    ActivityRouter.openMerchantDetail(mContext, null != bean.mcht_info ? bean.mcht_info.getMcht_id() : "", "own");
                }
            });

            // Each rate gets a percent sign appended, so "98" shows as "98%". An empty value
            // leaves that text view unchanged.
            if (!TextUtils.isEmpty(bean.mcht_sku_info.good_comment_rate)) {
                holder.setText(R.id.tv_child_favorable_rate, bean.mcht_sku_info.good_comment_rate + "%");
            }
            if (!TextUtils.isEmpty(bean.mcht_sku_info.deliver_success_rate)) {
                holder.setText(R.id.tv_child_turnover_ratio, bean.mcht_sku_info.deliver_success_rate + "%");
            }

            if (!TextUtils.isEmpty(bean.mcht_sku_info.order_num)) {
                holder.setText(R.id.tv_child_month_sell, bean.mcht_sku_info.order_num);
            }
        }

        // Verify status "-1" shows tv_not_price and hides the price layout. An empty status or any
        // other value does the opposite.
        if (StringUtils.isEmpty(AppPrefs.getVerifyStatus(mContext)) || !AppPrefs.getVerifyStatus(mContext).equals("-1")) {
            holder.setVisible(R.id.tv_not_price, false);
            holder.setVisible(R.id.ll_can_price, true);
        } else {
            holder.setVisible(R.id.tv_not_price, true);
            holder.setVisible(R.id.ll_can_price, false);
        }
    }

    /**
     * Builds a JSON event with the merchant id and name, using empty strings when mcht_info or its
     * id is absent. It sends the event under one of two names chosen by isMchtNameClick, and both
     * callers here pass false. A JSONException is only printed.
     */
    private void reportShopClick(ProductProviderBean bean, boolean isMchtNameClick) {
        try {
            JSONObject clickJson = new JSONObject();
            clickJson.put("mcht_id", (null != bean.mcht_info && null != bean.mcht_info.getMcht_id()) ? bean.mcht_info.getMcht_id() : "");
            clickJson.put("mcht_name", null != bean.mcht_info ? bean.mcht_info.getName() : "");
            if (isMchtNameClick) {
                TrackUtils.track(mContext, "product_detail_mchtName_click", clickJson);
            } else {
                TrackUtils.track(mContext, "product_detail_enterShop", clickJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定非附近商家item
     */
    private void bindNotAroundItem(BaseViewHolder holder, final ProductProviderBean bean) {
        // Binds the shared fields first, then the price text and, for the first non-nearby
        // merchant (isHeader), the header strip with its feedback controls.
        bindCommonInfo(holder, bean, false);//绑定2者共用的数据
        if (null != bean.mcht_sku_info) {//有可能此处是空的
            holder.setText(R.id.tv_no_provider_price, bean.mcht_sku_info.price_text == null ? "" : bean.mcht_sku_info.price_text);

            /** 第一个非附近商家的header 样式*/
            if (bean.isHeader) {
                //要隐藏的
                if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(mContext)) && AppPrefs.getVerifyStatus(mContext).equals("-1")) {

                    // When the verify status is "-1", feedback is drawn in its greyed style, made
                    // unclickable, and given no click listener here.
                    holder.getView(R.id.iv_feed).setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.ic_product_detail_feedback_unclick));//反馈不可点击的样样
                    holder.getView(R.id.tv_feedback).setBackgroundResource(R.drawable.shape_product_button_bg_c0c0c0);
                    holder.getView(R.id.tv_feedback).setClickable(false);

                    // In either verify state, the feedback icon and button show only when
                    // isNotAroundFeedBack is set.
                    if (bean.isNotAroundFeedBack) {
                        holder.setVisible(R.id.iv_feed, true);
                        holder.setVisible(R.id.tv_feedback, true);
                    } else {
                        holder.setVisible(R.id.iv_feed, false);
                        holder.setVisible(R.id.tv_feedback, false);
                    }
                    holder.setVisible(R.id.ll_not_around_header, true);

                    if (!StringUtils.isEmpty(bean.notAroundHeader)) {
                        holder.setText(R.id.tv_not_around_header, bean.notAroundHeader == null ? "" : bean.notAroundHeader);
                    }

                    //要展示的
                } else {

                    // For any other verify status, feedback is drawn in its active style and made
                    // clickable.
                    holder.getView(R.id.iv_feed).setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.ic_product_detail_feedback));//反馈可点击的样式
                    holder.getView(R.id.tv_feedback).setBackgroundResource(R.drawable.shape_register_button_bg);
                    holder.getView(R.id.tv_feedback).setClickable(true);

                    if (bean.isNotAroundFeedBack) {
                        holder.setVisible(R.id.iv_feed, true);
                        holder.setVisible(R.id.tv_feedback, true);
                    } else {
                        holder.setVisible(R.id.iv_feed, false);
                        holder.setVisible(R.id.tv_feedback, false);
                    }


                    holder.setVisible(R.id.ll_not_around_header, true);


                    holder.getView(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setFeedbackListener must have been called before this header is
                            // tapped, since the listener is used without a null check.
                            feedbackListener.onFeedbackClick();//反馈点击
                        }
                    });
                    if (!StringUtils.isEmpty(bean.notAroundHeader)) {
                        holder.setText(R.id.tv_not_around_header, bean.notAroundHeader == null ? "" : bean.notAroundHeader);
                    }
                }

            } else {
                holder.setVisible(R.id.ll_not_around_header, false);//非第一个的隐藏顶部
            }


        }

        // Same verify-status rule as the nearby row: "-1" swaps the price text for
        // tv_provider_price_authen.
        if (StringUtils.isEmpty(AppPrefs.getVerifyStatus(mContext)) || !AppPrefs.getVerifyStatus(mContext).equals("-1")) {
            holder.setVisible(R.id.tv_no_provider_price, true);
            holder.setVisible(R.id.tv_provider_price_authen, false);
        } else {
            holder.setVisible(R.id.tv_no_provider_price, false);
            holder.setVisible(R.id.tv_provider_price_authen, true);
        }
    }


    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * 绑定附近和非附近都用的字段
     */
    private void bindCommonInfo(BaseViewHolder holder, ProductProviderBean bean, boolean needTypeShow) {
        // needTypeShow is true for nearby rows. It decides which title view receives the rule text
        // and whether the online-payment icon is updated.
        if (null != bean.mcht_info) {


            if (!TextUtils.isEmpty(bean.mcht_info.getRule_text())) {
                holder.setVisible(R.id.ll_title, true);
                if (needTypeShow) {
                    HtmlTextView tvTitle = holder.getView(R.id.tv_recycle_child_title);
                    tvTitle.setHtml(bean.mcht_info.getRule_text());
                } else {
                    HtmlTextView tvTitle = holder.getView(R.id.tv_provider_title);
                    tvTitle.setHtml(bean.mcht_info.getRule_text());
                }

            } else {
                holder.setVisible(R.id.ll_title, false);
            }


            if (needTypeShow) {
                // getPay_method_online is compared with "1" directly, so it must be non-null here.
                // INVISIBLE keeps the icon's space in the layout.
                if (bean.mcht_info.getPay_method_online().equals("1")) {
                    holder.getView(R.id.iv_red_packet).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_red_packet).setVisibility(View.INVISIBLE);
                }
            }


            holder.setText(R.id.tv_provider_bottom_name, bean.mcht_info.getName() == null ? "" : bean.mcht_info.getName());
        }

        if (null != bean.mcht_sku_info) {
            // Only the first two tags are used: index 0 fills tv_moq and index 1 fills tv_step.
            // tv_step is hidden (setGone with false) beforehand, so a one-tag list leaves it gone.
            // With three tags, the third is ignored.
            if (null != bean.mcht_sku_info.tag_list && bean.mcht_sku_info.tag_list.size() > 0) {

                holder.setVisible(R.id.ll_sell_rule, true);
                holder.setGone(R.id.tv_step, false);
                for (int i = 0; i < bean.mcht_sku_info.tag_list.size(); i++) {
                    if (i == 0) {
                        holder.setVisible(R.id.tv_moq, true);
                        holder.setText(R.id.tv_moq, bean.mcht_sku_info.tag_list.get(0).getText());
                    }
                    if (i == 1) {
                        holder.setVisible(R.id.tv_step, true);
                        holder.setText(R.id.tv_step, bean.mcht_sku_info.tag_list.get(1).getText());
                    }
                }
            } else {
                holder.setVisible(R.id.ll_sell_rule, false);
            }
        }

    }

    public interface NumberChangeListener {
        /**
         * Receives add and reduce events from nearby rows, with the holder, the counts before and
         * after, the action string and the bean.
         */
        void onNumberChanged(BaseViewHolder helper, int startNum, int currentNum, String type, ProductProviderBean bean);
    }

    public interface FeedbackListener {
        void onFeedbackClick();
    }

    public void clearData() {
        // Empties both the shared list and the per-position quantities, then redraws.
        this.providers.clear();
        this.selectedNums.clear();
        notifyDataSetChanged();
    }

    public void replaceItems(List<ProductProviderBean> data) {
        this.providers.clear();
        // The quantities are cleared because their position keys would otherwise apply to the new
        // items at those positions.
        this.selectedNums.clear();
        this.providers.addAll(data);
        notifyDataSetChanged();
    }

    public void addItems(List<ProductProviderBean> data) {
        // Appends without clearing selectedNums, since existing positions keep their items.
        this.providers.addAll(data);
        notifyDataSetChanged();
    }

}
