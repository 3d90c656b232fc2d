/*
 * Callbacks for the home city list request: its start and end, an error with its code, or the list
 * itself.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.home.HomeCityResp;

/**
 * HomeCityPresenter's view.
 */
public interface HomeCityView {
    void onRequestStart();

    void onRequestEnd();

    void onError(String errorMsg, int code);

    void showCityList(HomeCityResp resp);
}
