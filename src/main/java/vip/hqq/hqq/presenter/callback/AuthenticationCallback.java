/*
 * StorePresenter uses these callbacks for the verification screen: it loads the info, reports the
 * submission and then signals success, and shows errors through showMessage with a duration of 0.
 */
package vip.hqq.hqq.presenter.callback;

import vip.hqq.hqq.bean.response.mine.AuthenticationResp;
import vip.hqq.hqq.bean.response.mine.SmsSendResp;
import vip.hqq.hqq.bean.response.mine.StoreReportResp;

/**
 * 店铺认证的回调.
 */
public interface AuthenticationCallback {

    void onAuthInfoLoaded(AuthenticationResp info);

    void onStoreReported(StoreReportResp storeReportResp);

    void onSubmitSuccess();

    void onSmsSent(SmsSendResp smsSendResp);

    void showMessage(String message, int duration);
}
