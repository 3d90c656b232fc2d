/*
 * RedPacketUsePresenter sends it either the red packets or onError followed by onLoadFailed, and
 * then onLoadCompleted; the presenter never calls its loading methods.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.order.RedPacketUseResp;

/**
 * RedPacketUsePresenter's view.
 */
public interface RedPacketUseView {
    void onLoadFailed();

    void onLoadCompleted();

    void onError(String errorMsg, int errorCode);

    void showLoading();

    void hideLoading();

    void onRedPacketUseLoaded(RedPacketUseResp useResp);
}
