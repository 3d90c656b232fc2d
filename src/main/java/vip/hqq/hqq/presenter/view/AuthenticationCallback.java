/*
 * Verification callbacks for the address screen. StorePresenter sends it the info, then the report
 * count when the info is non-null, and then the report answer.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.mine.AuthenticationResp;
import vip.hqq.hqq.bean.response.mine.SmsSendResp;
import vip.hqq.hqq.bean.response.mine.StoreReportResp;

/**
 * 店铺认证的回调.
 */
public interface AuthenticationCallback {

    void onAuthenticationInfo(AuthenticationResp resp);

    void onReportTimes(int reportTimes);

    void onStoreReported(StoreReportResp resp);

    void onSmsSent(SmsSendResp resp);

    void onSendCodeFail(String message, int code);
}
