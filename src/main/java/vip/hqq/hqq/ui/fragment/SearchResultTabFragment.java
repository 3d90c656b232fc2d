/*
 * Shows a paged list of product search results, with filtering, a cart badge and a price-feedback
 * flow. A SearchConditionBean from the fragment arguments drives SearchPresenter.search. The
 * SearchResultView callbacks onSearchSuccess and onSearchFailed then fill or extend the adapter
 * and update the page, filter and empty-view state. Items whose price text parses to zero are held
 * back in zeroPriceItems but still count toward loadedCount, which onLoadMoreRequested compares
 * with the server total. A long press leads through three dialogs (prompt, price, supplier) to
 * PriceFeedbackPresenter.submitPriceFeedback, with priceSubmitted shared by the supplier button,
 * its dismiss listener and the feedback callbacks.
 */
package vip.hqq.hqq.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.SourceSearchBean;
import vip.hqq.hqq.bean.request.search.SearchConditionBean;
import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;
import vip.hqq.hqq.bean.response.search.FilterBean;
import vip.hqq.hqq.bean.response.search.FilterItemBean;
import vip.hqq.hqq.bean.response.search.SearchResultProductItem;
import vip.hqq.hqq.bean.response.search.SearchResultResp;
import vip.hqq.hqq.common.log.Logger;
import vip.hqq.hqq.presenter.PriceFeedbackPresenter;
import vip.hqq.hqq.presenter.SearchPresenter;
import vip.hqq.hqq.presenter.view.PriceFeedbackView;
import vip.hqq.hqq.presenter.view.SearchResultView;
import vip.hqq.hqq.ui.adapter.SearchResultAdapter;
import vip.hqq.hqq.ui.base.BaseFragment;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.view.ListDividerDecoration;
import vip.hqq.hqq.view.loadmore.CustomLoadMoreView;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.SelectProductPopWindow;
import vip.hqq.hqq.widget.tablayout.utils.BadgeUtils;
import vip.hqq.hqq.widget.tablayout.widget.MsgView;

/**
 * 搜索结果fragment
 */
public class SearchResultTabFragment extends BaseFragment implements View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener, SearchResultView, PriceFeedbackView {

    @BindView(R.id.sfl_contain)
    MySwipeRefreshLayout mSFLContain;
    @BindView(R.id.rl_search_result)
    RecyclerView mRlSearchResult;
    @BindView(R.id.iv_back_pic)
    ImageView mIvBackPic;
    @BindView(R.id.rtv_msg_search_tip)
    MsgView mRtvMsgSearchTip;
    @BindView(R.id.iv_shop_pic)
    ImageView mIvShopPic;
    @BindView(R.id.iv_category_pic)
    ImageView mIvCategoryPic;
    /**
     * Found in the host activity's view tree, not in this fragment's layout. It is made clickable
     * only after a search returns both items and filters.
     */
    private ImageView filterIcon;
    private SearchResultAdapter adapter;
    /**
     * Shared by every search path. page holds the page number as a string, with "1" meaning a
     * fresh result set. filter maps a filter field to a one-element list of item ids.
     */
    private SearchConditionBean searchCondition;
    /**
     * A new popup is built on every tap of the filter icon. onSearchSuccess pushes fresh filters
     * into the latest one.
     */
    private SelectProductPopWindow filterDialog;

    private View emptyView;
    /**
     * Filters from the most recent successful search; handed to the popup when it opens.
     */
    private List<FilterBean> filterList;
    private SearchPresenter searchPresenter;
    private PriceFeedbackPresenter feedbackPresenter;
    /**
     * Set by the long-press handler. The feedback dialogs and their tracking calls read it, so it
     * must be set before any of those dialogs is shown.
     */
    private SearchResultProductItem currentItem;
    /**
     * Join-point descriptions are built once in the static initializer. onHiddenChanged and
     * onClick hand them to the analytics aspects in a finally block, so those hooks run even when
     * the method body throws.
     */
    private static JoinPoint.StaticPart onHiddenChangedPointcut = null;
    private static JoinPoint.StaticPart onClickPointcut = null;

    static {
        initJoinPoints();
    }

    /**
     * Describes the two wrapped methods by modifier, name, owning class, parameter type and name,
     * and return type, as the join-point factory expects.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SearchResultTabFragment.java", SearchResultTabFragment.class);
        onHiddenChangedPointcut = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onHiddenChanged", "vip.hqq.hqq.ui.fragment.SearchResultTabFragment",
                "boolean", "hidden", "", "void"), 297);
        onClickPointcut = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "vip.hqq.hqq.ui.fragment.SearchResultTabFragment",
                "android.view.View", "v", "", "void"), 346);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventObj event) {
        // Only CHANGE_SHOP_CART_NUMBER is handled, and its payload is cast to String.
        switch (event.getEvent()) {
            case CHANGE_SHOP_CART_NUMBER:
                String count = (String) event.getData();
                // Every count is saved. A count that parses to 0 hides the badge, any other is shown.
                AppPrefs.setKeyCartNum(getActivity(), count);
                if (StringUtils.toInt(count) != 0) {
                    mRtvMsgSearchTip.setVisibility(View.VISIBLE);
                    BadgeUtils.setMsgCount(mRtvMsgSearchTip, StringUtils.toInt(count));
                } else {
                    mRtvMsgSearchTip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Both presenters attach this fragment as their view before any search starts, so their
        // results come back through the callbacks below.
        searchPresenter = new SearchPresenter();
        searchPresenter.attachView(this);
        feedbackPresenter = new PriceFeedbackPresenter();
        feedbackPresenter.attachView(this);
        initRecyclerView();
        filterIcon = (ImageView) getActivity().findViewById(R.id.iv_select_icon);
        mIvBackPic.setVisibility(View.GONE);
        updateSearchTip();
        // Each dialog handler reads the other dialogs only when clicked, so the order of these
        // builders does not matter when they are built.
        initInputDialog();
        initPriceInputDialog();
        initSupplierDialog();
        initPriceDialogs();
        // A re-run of initData starts with no held-back zero-price items.
        if (zeroPriceItems != null) {
            zeroPriceItems.clear();
        }
    }

    /**
     * Reads the stored cart count. An empty stored value leaves the badge as it is, a positive
     * count shows it, and zero or a negative count hides it.
     */
    private void updateSearchTip() {
        String count = AppPrefs.getKeyCartNum(getContext());
        if (!TextUtils.isEmpty(count)) {
            if (StringUtils.toInt(count) > 0) {
                mRtvMsgSearchTip.setVisibility(View.VISIBLE);
                BadgeUtils.setMsgCount(mRtvMsgSearchTip, StringUtils.toInt(count));
            } else {
                mRtvMsgSearchTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up a vertical list backed by SearchResultAdapter. A preload number of 3 asks for the
     * next page while three items remain below the visible area.
     */
    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
            false);
        mRlSearchResult.setLayoutManager(llm);
        adapter = new SearchResultAdapter(R.layout.item_home_layout,
            new ArrayList<SearchResultProductItem>());
        adapter.setOnLoadMoreListener(this, mRlSearchResult);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(3);
        mRlSearchResult.addItemDecoration(new ListDividerDecoration(getActivity(),
            LinearLayoutManager.VERTICAL));
        mRlSearchResult.setAdapter(adapter);

        //给RecyclerView添加滚动监听
        mRlSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null != mRlSearchResult) {
                    RecyclerView.LayoutManager layoutManager = mRlSearchResult.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Checked only when the scroll state changes. For example, a first visible
                        // position of 6 shows the back-to-top button, while 5 hides it.
                        if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 5) {
                            mIvBackPic.setVisibility(View.VISIBLE);
                        } else {
                            mIvBackPic.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A verify status of "-1" blocks feedback with a toast. Any other value, including
                // an empty one, opens the feedback prompt for the pressed item.
                if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(getActivity())) && AppPrefs.getVerifyStatus(getActivity())
                    .equals("-1")) {
                    ToastUtils.show(getActivity(), "认证后可吐槽价格");
                } else {
                    currentItem = (SearchResultProductItem) adapter.getItem(position);
                    trackClickPriceFeedback(currentItem);
                    itemLongClickDialog.show();
                }
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }


    @Override
    public void bindListeners() {
        mIvBackPic.setOnClickListener(this);
        mIvShopPic.setOnClickListener(this);
        mIvCategoryPic.setOnClickListener(this);
        // filterIcon is assigned in initData, so this call needs initData to have run first.
        filterIcon.setOnClickListener(this);
        mSFLContain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh drops the held-back items and reloads page 1 of the current
                // condition.
                if (zeroPriceItems != null) {
                    zeroPriceItems.clear();
                }
                loadSearch(searchCondition);
            }
        });
        if (null != adapter) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    SearchResultProductItem item = (SearchResultProductItem) baseQuickAdapter.getItem(position);
                    SourceSearchBean sourceSearchBean = new SourceSearchBean();
                    // Reads searchCondition.keyword directly, so a condition must have been set
                    // before items can be tapped.
                    sourceSearchBean.key = searchCondition.keyword;
                    // The position passed here is zero-based, while trackItemClick reports
                    // position + 1.
                    sourceSearchBean.position = position + "";
                    sourceSearchBean.source = "1";
                    trackItemClick(item, position);
                    if (item.spu_info != null) {
                        ActivityRouter.openProductDetail(getActivity(), item.spu_info.getSpu_id(),
                            item.sku_info.getSku_id(), sourceSearchBean);
                    } else {
                        ToastUtils.showShort(getActivity(), "spu_info为空");
                    }
                }
            });
        }
    }

    /**
     * Sends the tapped SKU, its price stats and, when a condition exists, its filter map
     * serialized by fastjson. A JSONException prints its stack trace and no event is sent.
     */
    private void trackItemClick(SearchResultProductItem item, int position) {
        try {
            JSONObject object = new JSONObject();
            object.put("sku_id", item.sku_info.getSku_id());
            object.put("sku_name", item.sku_info.getName());
            object.put("sku_spec", item.sku_info.getSpec());
            object.put("sku_unit", item.sku_info.getCs_unit());
            object.put("sku_low_price", item.stats_info.getMin_price());
            object.put("sku_zone_low_price", item.stats_info.getZone_min_price());
            if (searchCondition != null) {
                object.put("filter", JSON.toJSONString(searchCondition.filter));
                object.put("search_key", searchCondition.keyword);
                object.put("search_list_index", (position + 1) + "");
            }
            TrackUtils.track(getActivity(), "searchList_click", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadSearchResult() {
        loadSearch(searchCondition);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The join point carries the boxed hidden flag for the fragment analytics hook.
        JoinPoint joinPoint = Factory
            .makeJP(onHiddenChangedPointcut, this, this, Conversions.booleanObject(hidden));
        try {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                // The condition is re-read from the arguments each time the fragment becomes
                // visible. A caller that replaces the argument before showing it therefore gets a
                // fresh page-1 search.
                searchCondition = (SearchConditionBean) getArguments()
                    .getSerializable("extra_search_condition");
                loadSearch(searchCondition);
            }
        } finally {
            FragmentAspectj.aspectOf().onHiddenChangedMethod(joinPoint);
        }
    }

    /**
     * Shows loading, empties the list, scrolls to the top and hides any empty view, then requests
     * page 1. With a null condition, no request is made.
     */
    private void loadSearch(SearchConditionBean data) {
        showLoading();
        if (adapter != null) {
            adapter.clearData();
            mRlSearchResult.smoothScrollToPosition(0);
            hideEmptyView();
        }
        if (data != null) {
            Map<String, Object> filter = data.filter;
            // Guarantees a non-null filter map, because the filter popup's onSelect puts and
            // removes entries on it directly.
            if (null == filter) {
                filter = new HashMap<>();
                data.filter = filter;
            }
            // Page "1" makes onSearchSuccess replace the list rather than append to it.
            data.page = "1";
            searchPresenter.search(getActivity(), data);
        }
    }

    @Override
    public void onFeedbackFinished() {
        resetPriceFeedbackState();
    }

    @Override
    protected void readSearchCondition(Bundle argument) {
        // Stores the condition object taken from the argument bundle under extra_search_condition.
        searchCondition = (SearchConditionBean) argument.getSerializable("extra_search_condition");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_search_result_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // The join point carries the clicked view for the click-analytics hook.
        JoinPoint joinPoint = Factory
            .makeJP(onClickPointcut, this, this, v);
        try {
            switch (v.getId()) {
                case R.id.iv_back_pic:     //回顶部
                    mRlSearchResult.smoothScrollToPosition(0);
                    break;
                case R.id.iv_select_icon:  //筛选
                    showFilterDialog();
                    break;
                case R.id.iv_shop_pic:     //购物车
                    trackJumpCart();
                    ActivityRouter.openShopCart(getActivity(), "own");
                    break;
                case R.id.iv_category_pic:
                    ActivityRouter.openCategory(getActivity());
                    break;
                default:
                    break;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }
    }

    /**
     * Reports the price and supplier entered for the item. A JSONException is ignored and no event
     * is sent.
     */
    private void trackPriceFeedbackMerchant(String price, String merchant,
        SearchResultProductItem item) {
        try {
            JSONObject object = new JSONObject();
            object.put("sku_id", item.sku_info.getSku_id());
            object.put("price", price);
            object.put("merchant", merchant);
            TrackUtils.track(getActivity(), "price_feedback_merchant", object);
        } catch (JSONException e) {

        }
    }

    private void trackPriceFeedbackPrice(String price, SearchResultProductItem item) {
        try {
            JSONObject object = new JSONObject();
            object.put("sku_id", item.sku_info.getSku_id());
            object.put("price", price);
            TrackUtils.track(getActivity(), "price_feedback_price", object);
        } catch (JSONException e) {

        }
    }

    /**
     * Takes the text between the first "¥" and the following "</font>" of the price text. For
     * example, "<font>¥12.50</font>" yields "12.50", which is sent as min_price.
     */
    private void trackClickPriceFeedback(SearchResultProductItem item) {
        try {
            String value =
                item.stats_info.getPrice_text().split("¥")[1].split("</font>")[0];
            JSONObject object = new JSONObject();
            object.put("from_page", "list");
            object.put("sku_id", item.sku_info.getSku_id());
            object.put("min_price", value);
            TrackUtils.track(getActivity(), "click_price_feedback", object);
        } catch (JSONException e) {

        }
    }

    private void trackJumpCart() {
        try {
            JSONObject object = new JSONObject();
            object.put("from", "searchList");
            TrackUtils.track(getActivity(), "click_jump_cart", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap builds a new popup whose listener edits searchCondition.filter in place and then
     * requests page 1 again.
     */
    private void showFilterDialog() {
        filterDialog = new SelectProductPopWindow(getActivity(), new SelectProductPopWindow.SelectProductListener() {
            @Override
            public void onClear() {
                // Replaces the filters with an empty map and disables the clear button; the next
                // successful search turns it back on.
                searchCondition.filter = new HashMap<>();
                filterDialog.setClearEnabled(false);
                showLoading();
                searchCondition.page = "1";
                searchPresenter.search(getActivity(), searchCondition);
            }

            @Override
            public void onSelect(FilterItemBean itemBean, FilterBean filterBean, boolean isChecked) {
                //发埋点

                showLoading();
                trackFilterClick(itemBean, filterBean, isChecked);

                // Only one id is kept per field, so checking a second item in the same field
                // replaces the first. Unchecking removes the whole field.
                if (isChecked) {
                    List<String> list = new ArrayList<>();
                    list.add(itemBean.id);
                    searchCondition.filter.put(filterBean.field, list);
                } else {
                    searchCondition.filter.remove(filterBean.field);
                }
                searchCondition.page = "1";
                searchPresenter.search(getActivity(), searchCondition);
            }
        });
        filterDialog.showAt(filterIcon);
        if (filterList != null && filterList.size() > 0) {
            filterDialog.setFilters(filterList);
        }
    }

    /**
     * Reports the filter group title, item name, search keyword and a "1" or "0" selection flag.
     * Fields whose source object is null are left out.
     */
    private void trackFilterClick(FilterItemBean itemBean, FilterBean filterBean,
        boolean isChecked) {
        try {
            JSONObject object = new JSONObject();
            if (null != filterBean) {
                object.put("type", filterBean.title);
            }
            if (null != itemBean) {
                object.put("name", itemBean.name);
            }
            if (null != searchCondition) {
                object.put("search_key", searchCondition.keyword);
            }
            if (isChecked) {
                object.put("is_selected", "1");
            } else {
                object.put("is_selected", "0");
            }
            TrackUtils.track(getActivity(), "search_filter_click", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchFailed(String msg, int code) {
        hideLoading();
        if (getActivity() != null) {
            if (priceSubmitted) {
                priceSubmitted = false;
            }
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            if (mSFLContain != null) {
                mSFLContain.setRefreshing(false);
            }
            disableFilterIcon();
            // Only a failed later page marks the load-more footer as failed. A failed page 1
            // leaves the list as it is.
            if (!searchCondition.page.equals("1")) {
                adapter.loadMoreFail();
            }
            ToastUtils.show(getActivity(), msg);
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Called only for barcode searches. It reports whether the scan found any item.
     */
    private void trackScanSearch(SearchConditionBean searchCondition, boolean hasResult) {
        try {
            JSONObject object = new JSONObject();
            object.put("barcode", searchCondition.barcode);
            if (hasResult) {
                object.put("has_result", "1");
            } else {
                object.put("has_result", "0");
            }
            TrackUtils.track(getActivity(), "scan_search", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 总数量
     */
    private int totalCount;
    /**
     * 当前数量
     */
    private int loadedCount;

    @Override
    public void onSearchSuccess(SearchResultResp result) {
        hideLoading();
        // Turns the clear button back on after onClear disabled it.
        if (filterDialog != null) {
            filterDialog.setClearEnabled(true);
        }

        if (mSFLContain != null) {
            mSFLContain.setEnabled(true);
            mSFLContain.setRefreshing(false);
        }

        filterList = result.filter;
        // The total arrives as a string and is parsed here for onLoadMoreRequested.
        totalCount = Integer.parseInt(result.pagination.total);

        boolean hasResult = false;
        if (null != result.pagination && null != result.pagination.list
            && result.pagination.list.size() > 0) {
            hasResult = true;
        }

        if (searchCondition != null && !StringUtils.isEmpty(searchCondition.barcode)) {
            trackScanSearch(searchCondition, hasResult);
        }
        // A page-1 answer starts a new result set, so items held back from the last one go.
        if (searchCondition.page.equals("1")) {
            zeroPriceItems.clear();
        }

        if (null != result.pagination && null != result.pagination.list
            && result.pagination.list.size() > 0) {
            List<SearchResultProductItem> list = new ArrayList<>();
            for (int i = 0; i < result.pagination.list.size(); i++) {
                SearchResultProductItem item = result.pagination.list.get(i);
                // Items with a null or empty min_price are dropped. They go into neither the list
                // nor zeroPriceItems, so they also do not count toward loadedCount.
                if (item.stats_info.getMin_price() != null
                    && item.stats_info.getMin_price().length() > 0) {
                    // For example, price text "<font>¥12.50</font>" gives "12.50", and
                    // "<font>¥3.5起</font>" gives "3.5起".
                    String value =
                        item.stats_info.getPrice_text().split("¥")[1].split("</font>")[0];
                    //假如是区间值
                    if (value.contains("起")) {
                        // The last character, 起, is cut off, so "3.5起" parses as 3.5 and is
                        // listed, while "0起" parses as 0 and is held back.
                        String trimmed = value.trim();
                        String startPrice = trimmed.substring(0, trimmed.length() - 1);
                        if (Float.parseFloat(startPrice) == 0) {
                            zeroPriceItems.add(item);
                        } else {
                            list.add(item);
                        }
                    } else {
                        //不是区间值
                        if (Float.parseFloat(value) == 0) {
                            zeroPriceItems.add(item);
                        } else {
                            list.add(item);
                        }
                    }
                }
            }


            // Page 1 replaces the adapter contents, and any later page is appended.
            if (searchCondition.page.equals("1")) {
                adapter.refreshData(list);
            } else {
                adapter.addData(list);
            }
            // A page shorter than the requested size ends loading. For example, 13 items with a
            // size of "20" calls loadMoreEnd.
            if (result.pagination.list.size() < StringUtils.toInt(result.pagination.size)) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // Held-back items count as loaded, so the total matches. For example, 38 shown plus 2
            // held back gives 40, and against a total of 40 the next load-more request ends the
            // list.
            loadedCount = adapter.getData().size() + zeroPriceItems.size();
        } else {
            //               没有数据，展示空页面
            if (searchCondition.page.equals("1")) {
                // An empty page 1 shows the empty view, while an empty later page marks the
                // load-more footer as failed.
                showEmptyView();
            } else {
                adapter.loadMoreFail();
            }
        }
        // The filter icon is enabled only when this response has both items and filters. The
        // server's selected flags then become the active filter map for the following pages.
        if (result.pagination.list != null && result.pagination.list.size() > 0
            && filterList != null && filterList.size() > 0) {
            enableFilterIcon();
            if (filterDialog != null) {
                filterDialog.setFilters(filterList);
            }
            applySelectedFilters(result.filter);
        } else {
            disableFilterIcon();
        }
    }

    /**
     * Inflates a new empty view on each call. hideEmptyView hides only the most recent one.
     */
    private void showEmptyView() {
        emptyView = LayoutInflater.from(getActivity())
            .inflate(R.layout.view_search_empty, null);
        adapter.setEmptyView(emptyView);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private CustomDialog priceDialog;

    /**
     * The left button dismisses the dialog and tracks a refusal. The right button tracks the
     * choice, opens authentication if the user is logged in, and then dismisses.
     */
    private void initPriceDialogs() {
        priceDialog = DialogFactory
            .buildNormalDialog(getActivity(), "", "还差最后一步就可查看所有报价", "不需要低价", "去认证看价格",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        priceDialog.dismiss();
                        trackNotVerify();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackGotoVerify();
                        ActivityRouter.openAuthenticationIfLoggedIn(getActivity(), "auth_from_mine");
                        priceDialog.dismiss();
                    }
                });
    }

    /**
     * Both verify-choice events are sent with an empty property object.
     */
    private void trackGotoVerify() {
        JSONObject object = new JSONObject();
        TrackUtils.track(getActivity(), "click_goto_verify", object);
    }

    private void trackNotVerify() {
        JSONObject object = new JSONObject();
        TrackUtils.track(getActivity(), "click_not_verify", object);
    }

    private CustomDialog itemLongClickDialog;

    /**
     * The prompt's button opens the price dialog and dismisses the prompt. The keyboard request is
     * delayed by 500 ms on a Timer thread, and the timer cancels itself after its one run.
     */
    private void initInputDialog() {
        itemLongClickDialog = DialogFactory
            .buildFeedBackDialog(getActivity(), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceInputDialog.show();
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) priceInput
                                .getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(priceInput, 0);
                            timer.cancel();
                        }
                    }, 500);
                    itemLongClickDialog.dismiss();
                }
            });
    }

    private CustomDialog priceInputDialog;
    private CustomDialog supplierDialog;
    private EditText priceInput;
    private EditText supplierInput;
    private ImageView priceErrorIcon;
    private ImageView supplierErrorIcon;
    private String price;
    private String supplier;

    /**
     * Its confirm button needs a non-blank supplier. An empty entry shows the error icon, and
     * message 1 hides it after two seconds while the dialog stays open.
     */
    private void initSupplierDialog() {
        supplierDialog = DialogFactory
            .buildEditLimitDialog(getActivity(), "我常进货的供应商是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceFeedbackEditing = true;
                    // The supplier text is trimmed, so input made only of spaces counts as empty.
                    supplier =
                        StringUtils.isEmpty(supplierInput.getText().toString().trim()) ? ""
                            : supplierInput.getText().toString().trim();
                    if (StringUtils.isEmpty(supplier)) {
                        supplierErrorIcon.setVisibility(View.VISIBLE);
                        delayHandler.sendEmptyMessageDelayed(1, 2000);
                    } else {
                        // Setting priceSubmitted before dismissal tells the dismiss listener that
                        // this feedback was already sent with a supplier.
                        priceSubmitted = true;
                        trackPriceFeedbackMerchant(price, supplier, currentItem);
                        // The supplier field is cleared before dismissal, and the dismiss listener
                        // clears it again for every other way of closing. Dismissed before the
                        // request, so its listener runs before the answer resets priceSubmitted.
                        supplierInput.setText("");
                        supplierDialog.dismiss();
                        feedbackPresenter.submitPriceFeedback(getActivity(),
                            AppPrefs.getUserUid(getActivity()), price, supplier,
                            currentItem.sku_info.getSku_id());

                    }
                }
            });
        // Runs on every dismissal. If the confirm button did not submit, it submits the price with
        // an empty supplier. The thank-you toast appears in both cases.
        supplierDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                supplierInput.setText("");
                if (!priceSubmitted) {
                    trackPriceFeedbackMerchant(price, "", currentItem);
                    feedbackPresenter.submitPriceFeedback(getActivity(),
                        AppPrefs.getUserUid(getActivity()), price, "",
                        currentItem.sku_info.getSku_id());
                }
                ToastUtils.showWithIcon(getActivity(), -1, "感谢反馈\n我们将持续更新低价供应商");
            }
        });
        // The error icon and input field are looked up once, right after the dialog is built.
        supplierErrorIcon = (ImageView) supplierDialog.getView(R.id.iv_error_price);
        supplierInput = (EditText) supplierDialog.getView(R.id.et_dialog_price);
    }

    /**
     * Held-back items whose listed price parses to zero. The list is created here and is only
     * cleared or appended to below.
     */
    List<SearchResultProductItem> zeroPriceItems = new ArrayList<>();
    /**
     * Message 0 hides the price error icon and message 1 hides the supplier one. After the switch,
     * the price icon is hidden for either message.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (priceErrorIcon != null) {
                        priceErrorIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (supplierErrorIcon != null) {
                        supplierErrorIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            if (priceErrorIcon != null) {
                priceErrorIcon.setVisibility(View.INVISIBLE);
            }
        }
    };
    private boolean priceFeedbackEditing;
    /**
     * True from a successful supplier confirm until resetPriceFeedbackState or a search failure
     * clears it.
     */
    private boolean priceSubmitted = false;

    /**
     * Validates the typed price, stores it in price, and moves on to the supplier dialog. The
     * supplier keyboard is requested 500 ms later on a Timer thread.
     */
    private void initPriceInputDialog() {
        priceInputDialog = DialogFactory.buildNoCancelEditDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceFeedbackEditing = false;
                // Blank input, an all-zero decimal such as "0.00", and anything starting with "."
                // all show the error icon, which message 0 hides two seconds later.
                if (!StringUtils.isEmpty(priceInput.getText().toString().trim())) {
                    if ((priceInput.getText().toString().trim().startsWith("0.")
                        && priceInput.getText().toString().trim().length() > 2
                        && Float.parseFloat(priceInput.getText().toString().trim()) == 0)
                        || priceInput.getText().toString().trim().substring(0, 1).equals(".")) {
                        priceErrorIcon.setVisibility(View.VISIBLE);
                        delayHandler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        priceErrorIcon.setVisibility(View.INVISIBLE);
                        String typedPrice = priceInput.getText().toString().trim();
                        // A trailing dot is dropped, so "12." is stored as "12".
                        if (typedPrice.endsWith(".")) {
                            price = typedPrice.substring(0, typedPrice.length() - 1);
                        } else {
                            price = typedPrice;
                        }
                        trackPriceFeedbackPrice(price, currentItem);
                        // The field is cleared before dismissal. Its dismiss listener also clears
                        // it for any other way of closing.
                        priceInput.setText("");
                        priceInputDialog.dismiss();
                        supplierDialog.show();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) supplierInput
                                    .getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(supplierInput, 0);
                                timer.cancel();
                            }
                        }, 500);
                    }
                } else {
                    priceErrorIcon.setVisibility(View.VISIBLE);
                    delayHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
        priceErrorIcon = (ImageView) priceInputDialog.getView(R.id.iv_error_price);
        priceInput = (EditText) priceInputDialog.getView(R.id.et_dialog_price);
        priceInputDialog
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    priceInput.setText("");
                }
            });
        // Each setText here fires onTextChanged again with the corrected text, so every rule is
        // re-applied to the new value.
        priceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count) {
                // A lone "." is cleared at once.
                if (s.toString().trim().startsWith(".")
                    && s.toString().trim().length() == 1) {
                    priceInput.setText("");
                }
                // More than two decimals are cut off. For example, "1.234" has its dot at index 1
                // and 5 - 1 - 1 = 3 digits after it, so it becomes "1.23" with the cursor at the
                // end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                            .subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }
                // A leading zero followed by another character is collapsed. "00" becomes "0" and
                // "05" becomes "5", while "0." is kept.
                if (s.toString().trim().startsWith("0")
                    && s.toString().trim().length() > 1) {
                    if (s.toString().trim().substring(1, 2)
                        .equals("0")) {
                        priceInput.setText("0");
                        priceInput.setSelection(1);
                    } else if (!s.toString().trim().substring(1, 2)
                        .equals(".")) {
                        priceInput.setText(s.toString().trim()
                            .substring(1, 2));
                        priceInput.setSelection(1);
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * In each filter group, the first item marked selected "1" becomes a one-element id list under
     * that group's field. For example, a brand group with its second item selected maps brand to
     * that item's id. Groups with nothing selected are left out.
     */
    private void applySelectedFilters(List<FilterBean> filter) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < filter.size(); i++) {
            if (filter.get(i).list != null && filter.get(i).list.size() > 0) {
                for (int j = 0; j < filter.get(i).list.size(); j++) {
                    if (filter.get(i).list.get(j).selected.equals("1")) {
                        List<String> list = new ArrayList<>();
                        list.add(filter.get(i).list.get(j).id);
                        map.put(filter.get(i).field, list);
                        break;
                    }
                }
            }
        }

        searchCondition.filter = map;
    }

    private void enableFilterIcon() {
        // The enabled image is paired with clickability, so taps reach onClick only in this state.
        filterIcon.setImageResource(R.mipmap.ic_selected_enable);
        filterIcon.setClickable(true);
    }

    private void disableFilterIcon() {
        // The disabled image is paired with a non-clickable icon, so the filter popup cannot open.
        filterIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_selected_unable));
        filterIcon.setClickable(false);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.debug("lihua   mcurrentsize====", loadedCount + "");
        if (loadedCount >= totalCount) {
            adapter.loadMoreEnd();
        } else {
            int page = StringUtils.toInt(searchCondition.page);
            searchCondition.page = (page + 1) + "";
            searchPresenter.search(GonaApplication.getInstance(), searchCondition);
        }
    }

    @Override
    public void onProductDetailLoaded(ProductDetailResp data) {

    }

    @Override
    public void onMerchantListLoaded(MchtListBean data) {

    }

    @Override
    public void resetPriceFeedbackState() {
        if (priceSubmitted) {
            priceSubmitted = false;
        }
    }
}
