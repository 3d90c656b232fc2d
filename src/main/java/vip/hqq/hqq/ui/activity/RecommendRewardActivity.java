/*
 * Runs the invite reward page: RecommendPresenter supplies the total amount, a background image
 * and share text. The share button opens a dialog offering WeChat friends, WeChat Moments or the
 * receive-red-package page. initView attaches the presenter, requests the data right away, creates
 * the WeChat helper and ShareListener, and records a tracking event. onRecommendLoaded stores
 * recommendBean, which both WeChat choices need. Share outcomes arrive both through ShareSDK
 * callbacks to ShareListener and as WeChat result events in onEventReceived, and only the latter
 * are tracked.
 */
package vip.hqq.hqq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.view.RecommendView;
import vip.hqq.hqq.presenter.RecommendPresenter;
import vip.hqq.hqq.bean.RecommendBean;
import vip.hqq.hqq.bean.local.WeiXinShareResult;
import vip.hqq.hqq.common.log.Logger;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.view.SuperTextView;
import vip.hqq.hqq.wxapi.WXPayHelper;

/**
 * 推荐奖励页
 */

public class RecommendRewardActivity extends BaseActivity implements View.OnClickListener, RecommendView {

    @BindView(R.id.back_layout)
    RelativeLayout backLayout;
    @BindView(R.id.total_red_package)
    TextView totalRedpackage;
    @BindView(R.id.share)
    SuperTextView share;
    @BindView(R.id.recommend_friends)
    TextView recommendTV;

    @BindView(R.id.background_view)
    LinearLayout backgroundLayout;
    @BindView(R.id.background_img)
    ImageView backgroundView;
    @BindView(R.id.back_view_layout)
    RelativeLayout backViewLayout;

    /**
     * A new dialog is built on every share click and dismissed by whichever choice is taken.
     */
    private CustomDialog shareDialog;
    private RecommendPresenter presenter;
    private ShareListener shareListener;
    /**
     * Only checked for null before the Moments share. Sharing itself goes through ShareSDK.
     */
    private WXPayHelper weChatApi;
    /**
     * Null until onRecommendLoaded gets a non-null bean. Until then both WeChat choices do nothing
     * and leave the dialog open.
     */
    private RecommendBean recommendBean;


    /**
     * -1 until a WeChat choice is made, then 1 for friends or 2 for Moments.
     */
    private int shareType = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendRewardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommond_reward;
    }

    @Override
    public void initView() {
        getTitleBar().setVisibility(View.GONE);
        setSwipeBackEnable(false);
        backLayout.setOnClickListener(this);
        share.setOnClickListener(this);
        recommendTV.setOnClickListener(this);
        presenter = new RecommendPresenter();
        presenter.attachView(this);
        // The data request starts here, because loadData is empty on this page.
        presenter.getRecommend(this);
        // The guard keeps an existing helper if initView runs again.
        if (weChatApi == null) {
            weChatApi = new WXPayHelper(this);
        }
        shareListener = new ShareListener();
        // Records the page visit with an empty property object.
        TrackUtils.track(this, "mine_click_invite", new JSONObject());
    }

    @Override
    public void showLoading() {
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.share:
                // The three listeners are passed in order: WeChat friends, WeChat Moments, then
                // the receive-red-package page.
                shareDialog = DialogFactory.buildShareRedPacketDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendBean != null) {
                            shareToPlatform(Wechat.NAME, recommendBean);
                            // shareType is set only after the share has already been started.
                            shareType = 1;
                            trackEvent("share_method", "微信好友", "choose_shareWay");
                            shareDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (weChatApi != null && recommendBean != null) {
                            shareToPlatform(WechatMoments.NAME, recommendBean);
                            shareType = 2;
                            trackEvent("share_method", "微信朋友圈", "choose_shareWay");
                            shareDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the WeChat choices, this option needs no loaded data.
                        trackEvent("share_method", "二维码", "choose_shareWay");
                        ActivityRouter.openReceiveRedPackage(RecommendRewardActivity.this);
                        shareDialog.dismiss();
                    }
                });
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }

                break;
            case R.id.recommend_friends:
                logInstalledApps();
                break;
        }
    }

    /**
     * Walks every installed application and logs the label and package name of each non-system
     * one. It then logs all the labels joined with no separator, so apps labelled A and B give AB.
     * GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data.
     */
    private void logInstalledApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        String spName = "";
        for (ApplicationInfo info : infos) {
            // system apps are skipped
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            } else {
                String appName = info.loadLabel(pm).toString();
                spName += appName;
                Logger.d("lihua", "应用名--->" + appName + "\\包名----->" + info.packageName);
            }
        }
        Logger.d("lihua", "拼接的应用名称---->" + spName);
    }

    @Override
    public void onError(String msg, int type) {
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void onRequestComplete() {
    }

    /**
     * A null bean is ignored, so the amount text and the share data keep their earlier state.
     */
    @Override
    public void onRecommendLoaded(RecommendBean recommendBean) {
        if (recommendBean != null) {
            totalRedpackage.setText(recommendBean.inviteTotalAmount);
            this.recommendBean = recommendBean;
            ImageLoader.getInstance().displayImage(recommendBean.inviteBgimg, backgroundView, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    dismissProgressDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    dismissProgressDialog();
                    // The callback can run after unbind has set the view fields to null, hence the
                    // check.
                    if (backViewLayout != null) {
                        backViewLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    dismissProgressDialog();
                }
            });

        }

    }


    @Override
    protected boolean isTranslucent() {
        return true;
    }

    /**
     * Builds a webpage share from the bean's subtitle, title, link and thumbnail and starts it on
     * the named ShareSDK platform.
     */
    private void shareToPlatform(String platform, RecommendBean recommendBean) {
        Platform plat = ShareSDK.getPlatform(platform);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(recommendBean.subtitle);
        sp.setTitle(recommendBean.title);
        sp.setUrl(recommendBean.href);
        sp.setImageUrl(recommendBean.sharethumbnail);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        // 设置分享事件回调
        plat.setPlatformActionListener(shareListener);
        // 分享
        plat.share(sp);
        // The client check runs after share has been called, so the toast is in addition to
        // whatever the platform does.
        if (!plat.isClientValid()) {
            ToastUtils.show(this, "您还没有安装微信");
        }

    }


    /**
     * ShareSDK callbacks only log or show a toast here. Share tracking is done in onEventReceived.
     */
    class ShareListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Logger.d("lihua", "微信分享成功int值是什么：" + action);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The toast shows the action code, not the throwable's message.
            ToastUtils.showError(RecommendRewardActivity.this, "错误码" + action);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Logger.d("lihua", "微信分享取消了");
        }
    }

    /**
     * Runs on the main thread. Only these three WeChat error codes are tracked, and the others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(WeiXinShareResult event) {
        switch (event.getResp().errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Logger.d("lihua", "微信分享成功");
                trackEvent("is_share_success", "是", "share_invite");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.d("lihua", "微信分享失败或取消");
                trackEvent("is_share_success", "否", "share_invite");
                break;
        }
    }

    /**
     * Sends a one-key property object under eventName. If put throws, the event is dropped after
     * the stack trace is printed.
     */
    private void trackEvent(String key, String value, String eventName) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
            TrackUtils.track(this, eventName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
