/*
 * Shows a success screen for a reported order, with a button that returns to the home page on its
 * first tab and asks for a refresh. OrderReportSuccessActivity_ViewBinding fills in its views from
 * the layout ac_order_report_success. Leaving the page posts a home-page refresh event on the
 * event bus before the base class handles the exit.
 */
package vip.hqq.hqq.ui.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.GoHomeBean;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.view.SuperTextView;

public class OrderReportSuccessActivity extends BaseActivity {
    @BindView(R.id.iv_statue_pic)
    ImageView mIvStatuePic;
    @BindView(R.id.tv_title_statue)
    TextView mTvTitleStatue;
    @BindView(R.id.tv_top_tip)
    TextView mTvTopTip;
    @BindView(R.id.stv_see_order_detail)
    SuperTextView mStvSeeOrderDetail;
    @BindView(R.id.stv_go_home)
    SuperTextView mStvGoHome;
    @BindView(R.id.ll_report_success_order)
    LinearLayout mLlReportSuccessOrder;

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initListeners() {
        mStvSeeOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mStvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 and needRefresh true are passed to NavigationUtils.goHome, with this
                // activity as the starting context.
                GoHomeBean goHomeBean = new GoHomeBean();
                goHomeBean.tab = 0;
                goHomeBean.needRefresh = true;
                NavigationUtils.goHome(OrderReportSuccessActivity.this, goHomeBean);
            }
        });
    }

    @Override
    protected boolean shouldOverrideDefault() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_report_success;
    }

    @Override
    protected void onExitPage() {
        // The event carries no payload. It is posted before super.onExitPage runs, so subscribers
        // get it ahead of whatever the base exit handling does.
        EventObj eventObj = new EventObj(EventType.REFRESH_HOME_PAGE, null);
        EventBusUtils.post(eventObj);
        super.onExitPage();
    }
}
