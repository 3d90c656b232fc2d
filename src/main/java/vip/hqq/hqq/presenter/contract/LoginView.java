package vip.hqq.hqq.presenter.contract;

import vip.hqq.hqq.bean.response.mine.WXLoginResp;

/**
 * WxLoginPresenter's view: the login answer, an answer without data (onBlank), and a login that
 * replaced the store that was logged in before (onAccountChanged).
 */
public interface LoginView {
    void onWeixinLogin(WXLoginResp rsp);

    void onAccountChanged();

    void onBlank();
}
