/*
 * Lists the store's orders with three tabs: all, unpaid and awaiting delivery. The current type
 * lives in orderType, and both loadOrders and the tab listener use it. initView turns the launch
 * extra into a tab index, and initData, a tab change, a pull to refresh, a reload request and a
 * return to a non-empty list each call loadOrders. loadOrders posts orders.list with that type and
 * fills the adapter. A tap on a row opens that order's detail.
 */
package vip.hqq.hqq.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.OrderListItemBean;
import vip.hqq.hqq.bean.response.order.OrderListResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.ui.adapter.MineOrderListAdapter;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.widget.MySwipeRefreshLayout;
import vip.hqq.hqq.widget.tablayout.MineCommonTabLayout;

/**
 * My orders: one tab per order type ("all", "unpaied", "uncollect"), each listing the store's
 * orders of that type (orders.list); a tap opens the order's detail.
 */
public class MineOrderListActivity2 extends BaseActivity {
    /**
     * ORDER_TYPES and TAB_TITLES are parallel arrays, so the same index is both the tab position
     * and its type, for example 1 means "unpaied" shown as 待付款. Both arrays must stay the same
     * length and in the same order.
     */
    private static final String[] ORDER_TYPES = {"all", "unpaied", "uncollect"};
    private static final String[] TAB_TITLES = {"全部", "待付款", "待收货"};

    @BindView(R.id.ctl_top)
    MineCommonTabLayout mCtlTop;
    @BindView(R.id.rlv_order_list_contain)
    RecyclerView mRlvOrderListContain;
    @BindView(R.id.mySwipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;
    private MineOrderListAdapter orderAdapter;
    /**
     * Always one of ORDER_TYPES once initView has run; loadOrders sends it and uses it to spot
     * stale answers.
     */
    private String orderType;

    public static void start(Context context, String orderType) {
        Intent intent = new Intent(context, MineOrderListActivity2.class);
        intent.putExtra("extra_order_type", orderType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_mine_order_list_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle(getString(R.string.mine_order_list_title));
        // The extra may be null or unknown. equals is called on the array's own strings, so a null
        // extra does not throw.
        orderType = getIntent().getStringExtra("extra_order_type");
        int tab = 0;
        // Example: the extra "uncollect" matches i = 2, so tab 2 is selected. A null or unknown
        // extra matches nothing, leaving tab 0, "all". The strings are unique, so running the loop
        // without a break still finds the single match.
        for (int i = 0; i < ORDER_TYPES.length; i++) {
            if (ORDER_TYPES[i].equals(orderType)) {
                tab = i;
            }
        }
        // Writing the type back from the array normalises an unknown extra to "all".
        orderType = ORDER_TYPES[tab];
        mCtlTop.setTabData(TAB_TITLES);
        mCtlTop.setCurrentTab(tab);
        orderAdapter = new MineOrderListAdapter(R.layout.item_mine_order_list, new ArrayList<OrderListItemBean>());
        mRlvOrderListContain.setLayoutManager(new LinearLayoutManager(this));
        mRlvOrderListContain.setAdapter(orderAdapter);
        // The empty view is shown whenever setNewData leaves the adapter with no rows.
        orderAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_mine_order_empty, mRlvOrderListContain, false));
    }

    @Override
    public void initListener() {
        mCtlTop.setOnTabSelectListener(new MineCommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The position is used directly as an index into ORDER_TYPES, so the tab count set
                // from TAB_TITLES must match that array.
                orderType = ORDER_TYPES[position];
                loadOrders();
            }
        });
        mMySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the current data, so a tap that
                // arrives during a list swap does nothing.
                OrderListItemBean item = orderAdapter.getItem(position);
                if (item != null) {
                    ActivityRouter.openOrderDetail(MineOrderListActivity2.this, item.order_id, false);
                }
            }
        });
    }

    @Override
    public void initData() {
        loadOrders();
    }

    @Override
    protected void onReload() {
        loadOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an order's detail, its changed status is shown.
        if (orderAdapter != null && !orderAdapter.getData().isEmpty()) {
            loadOrders();
        }
    }

    private void loadOrders() {
        // The type is captured at request time so the callback can compare it with the current
        // orderType.
        final String type = orderType;
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ApiClient.getInstance().request(this, "orders.list", params, new ApiCallback<OrderListResp>() {
            @Override
            protected void onSuccess(OrderListResp data) {
                // Answers for a tab the user has since left are dropped; for example, if "all"
                // returns after a switch to "unpaied", it does not overwrite that tab's list.
                if (type.equals(orderType)) {
                    orderAdapter.setNewData(data.list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                ToastUtils.showErrorToast(MineOrderListActivity2.this, msg);
            }

            @Override
            public void onAfter(int id) {
                // Runs after success or error alike, so the refresh spinner always stops.
                mMySwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
