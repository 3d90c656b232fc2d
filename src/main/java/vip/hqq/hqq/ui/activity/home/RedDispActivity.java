/*
 * Shows red packet items in a full-screen popup with no title bar and no swipe-back, closed by the
 * close icon. start puts the data under "extra_data". initView reads it back and, when it is
 * present, inflates one row per item into the scroll view's container.
 */
package vip.hqq.hqq.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.home.RedPacketData;
import vip.hqq.hqq.bean.response.order.RedPacketItemBean;
import vip.hqq.hqq.ui.base.BaseActivity;

public class RedDispActivity extends BaseActivity {
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.ll_contain)
    LinearLayout mLlContain;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    private RedPacketData redPacketData;

    /**
     * initView reads the data with getSerializableExtra under the same key, so RedPacketData must
     * travel as a Serializable.
     */
    public static void start(Context context, RedPacketData data) {
        Intent intent = new Intent(context, RedDispActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        getTitleBar().setVisibility(View.GONE);
        setSwipeBackEnabled(false);
        redPacketData = (RedPacketData) getIntent().getSerializableExtra("extra_data");
        if (redPacketData != null) {
            addRedPacketItems();
        }
    }

    private void addRedPacketItems() {
        // A null or empty list leaves the container empty.
        if (redPacketData.list != null && redPacketData.list.size() > 0) {
            // With one or two items the scroll view gets a fixed height in dp converted to pixels;
            // for example, 180 dp at a density of 2.0 gives 360 px. With three or more items it
            // keeps its layout height and scrolls.
            if (redPacketData.list.size() == 1) { //一个代金券的时候
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.height = (int) (100 * getResources().getDisplayMetrics().density);
                mScrollView.setLayoutParams(lp);
            }
            if (redPacketData.list.size() == 2) { //两个代金券的时候
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.height = (int) (180 * getResources().getDisplayMetrics().density);
                mScrollView.setLayoutParams(lp);
            }
            for (int a = 0; a < redPacketData.list.size(); a++) {
                // Rows are inflated with a null root, so their root layout_ attributes are ignored
                // and addView gives them the container's default params.
                View view = LayoutInflater.from(this).inflate(R.layout.item_red_disp_layout, null, false);
                TextView tvPrice = view.findViewById(R.id.tv_price);
                TextView tvPriceTip = view.findViewById(R.id.tv_price_tip);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                RedPacketItemBean bean = redPacketData.list.get(a);
                tvPrice.setText(bean.amount);
                tvPriceTip.setText(bean.desc);
                tvDesc.setText(bean.end_time_text);
                mLlContain.addView(view);
            }
        }
    }

    @Override
    public void initListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_red_disp_layout;
    }
}
