/*
 * Shows a guide screen with no title bar whose two buttons each send a tracking event and then
 * open the login screen. initView creates a GuidePresenter and attaches this activity as its view,
 * initData asks the presenter to load, and the presenter reports back through the GuideView
 * callbacks. Of those callbacks only showHomeNum changes the screen, writing a saved price and a
 * count figure.
 */
package vip.hqq.hqq.ui.activity.home;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.home.HomeCompareSkuBean;
import vip.hqq.hqq.bean.response.home.HomeNewResp;
import vip.hqq.hqq.bean.response.home.HomeNumBean;
import vip.hqq.hqq.presenter.GuidePresenter;
import vip.hqq.hqq.presenter.view.GuideView;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.DeviceUtil;
import vip.hqq.hqq.utils.TrackUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener, GuideView {
    @BindView(R.id.guide_price)
    TextView mGuidePrice;
    @BindView(R.id.guide_red_bull_num)
    TextView mGuideRedBullNum;
    @BindView(R.id.store_tv)
    TextView mStoreTv;
    @BindView(R.id.other_tv)
    TextView mOtherTv;
    @BindView(R.id.guide_img)
    ImageView mGuideImg;
    private GuidePresenter presenter;

    /**
     * initData and onClick both rely on the presenter and the bound buttons, so this setup has to
     * run before them.
     */
    @Override
    public void initView() {
        getTitleBar().setVisibility(View.GONE);
        presenter = new GuidePresenter();
        presenter.attachView(this);

    }

    @Override
    public void initListener() {
        mStoreTv.setOnClickListener(this);
        mOtherTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter.loadData(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onClick(View v) {
        // Both buttons go to the same login screen; the only difference is the tracking event name
        // sent first.
        switch (v.getId()) {
            case R.id.store_tv:
                trackStoreClick();
                ActivityRouter.openLogin(GuideActivity.this);
                break;
            case R.id.other_tv:
                trackOtherClick();
                ActivityRouter.openLogin(GuideActivity.this);
                break;
        }
    }

    /**
     * The event carries one "filter" property from DeviceUtil. A JSONException from put is only
     * printed, so onClick still goes on to open login.
     */
    private void trackStoreClick() {
        try {
            JSONObject prop = new JSONObject();
            prop.put("filter", DeviceUtil.getFilter(this));
            TrackUtils.track(this, "fillinthe_identity_user", prop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackOtherClick() {
        try {
            JSONObject prop = new JSONObject();
            prop.put("filter", DeviceUtil.getFilter(this));
            TrackUtils.track(this, "fillinthe_identity_other", prop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every keyCode, so every key that reaches this method is consumed, not only
     * back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        return true;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void showHomeData(HomeNewResp resp) {

    }

    /**
     * Text is set only when both resp and parity_info are non-null; otherwise the views keep what
     * they showed before. A null field becomes an empty string: hnNumber "12" shows "12" plus the
     * fixed suffix, and a null hnNumber shows the suffix alone.
     */
    @Override
    public void showHomeNum(HomeNumBean resp) {
        if (resp != null && resp.parity_info != null) {
            mGuidePrice.setText(resp.parity_info.savePrice == null ? "" : resp.parity_info.savePrice);
            mGuideRedBullNum.setText((resp.parity_info.hnNumber == null ? "" : resp.parity_info.hnNumber) + "万箱红牛");
        }
    }

    @Override
    public void showCompareSku(HomeCompareSkuBean resp) {

    }

    @Override
    public void onError(String errorMsg, int code) {

    }
}
