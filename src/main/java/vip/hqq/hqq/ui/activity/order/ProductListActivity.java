/*
 * Lists the SKUs of an order in a vertical RecyclerView. Callers open it through start, passing
 * the SKU list as a JSON array string in an intent extra. initData reads that extra back, parses
 * it with fastjson into OrderListSkuInfoBean objects and hands the list to an OrderSkuAdapter2
 * that uses item_product_list rows.
 */
package vip.hqq.hqq.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.order.OrderListSkuInfoBean;
import vip.hqq.hqq.ui.adapter.OrderSkuAdapter2;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.view.ListDividerDecoration;

public class ProductListActivity extends BaseActivity {

    @BindView(R.id.rlv_list)
    RecyclerView mRlvList;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_call_provider)
    TextView mTvCallProvider;
    @BindView(R.id.ll_product_list_bottom)
    LinearLayout mLlProductListBottom;

    private List<OrderListSkuInfoBean> skuList;
    private OrderSkuAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_product_list_layout;
    }

    public static void start(Context context, String productListInfo) {
        Intent intent = new Intent(context, ProductListActivity.class);
        // This key must match the one read in initData. The value must be a JSON array of
        // OrderListSkuInfoBean objects.
        intent.putExtra("extra_product_list_info", productListInfo);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        setPageTitle(R.string.product_list_title);
        // getStringExtra returns null when the activity is started without this extra, for example
        // when start is not used.
        String skuListData = getIntent().getStringExtra("extra_product_list_info");
        // skuList must be set before initRecyclerView, which passes it directly to the adapter.
        skuList = JSON.parseArray(skuListData, OrderListSkuInfoBean.class);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRlvList.setLayoutManager(layoutManager);
        adapter = new OrderSkuAdapter2(R.layout.item_product_list, skuList);
        mRlvList.setAdapter(adapter);

        mRlvList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.HORIZONTAL));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRefresh() {

    }
}
