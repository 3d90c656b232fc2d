/*
 * The order id comes from the intent, initView binds the adapter to the traces list, and initData
 * requests orders.trace and swaps the list's rows for the response. An error only shows a toast
 * with the server message. The success callback uses traceAdapter, so initView must have run
 * before that callback fires.
 */
package vip.hqq.hqq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.OrderTraceBean;
import vip.hqq.hqq.bean.response.order.OrderTraceResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.ui.adapter.OrderTraceAdapter;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ToastUtils;

/**
 * An order's trace (orders.trace) as a timeline, newest step first.
 */
public class OrderTraceListActivity extends BaseActivity {
    private RecyclerView traceList;
    private OrderTraceAdapter traceAdapter;
    /**
     * Holds only the rows from the latest successful response and is never reassigned.
     */
    private final ArrayList<OrderTraceBean> traces = new ArrayList<>();
    private String orderId;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderTraceListActivity.class);
        // The key must match the one initView reads.
        intent.putExtra("extra_order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_trace_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle(getString(R.string.order_trace_title));
        orderId = getIntent().getStringExtra("extra_order_id");
        traceList = (RecyclerView) findViewById(R.id.rlv_order_trace);
        // The adapter keeps this list to find the last row, so it is refilled in place.
        traceAdapter = new OrderTraceAdapter(this, R.layout.item_order_trace, traces);
        traceList.setLayoutManager(new LinearLayoutManager(this));
        traceList.setAdapter(traceAdapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        // A missing id is sent as an empty string rather than as a null map value.
        params.put("order_id", orderId == null ? "" : orderId);
        ApiClient.getInstance().request(this, "orders.trace", params, new ApiCallback<OrderTraceResp>() {
            @Override
            protected void onSuccess(OrderTraceResp data) {
                // Cleared before adding, so a second load replaces the rows rather than appending
                // to them; a null list leaves an empty timeline.
                traces.clear();
                if (data.list != null) {
                    traces.addAll(data.list);
                }
                traceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                // On failure the rows already shown are kept.
                ToastUtils.showErrorToast(OrderTraceListActivity.this, msg);
            }
        });
    }
}
