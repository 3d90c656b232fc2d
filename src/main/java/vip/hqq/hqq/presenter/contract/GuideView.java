/*
 * Home-page callbacks that carry the same payload types as view.GuideView under other method
 * names, plus a pair of loading toggles and a toast.
 */
package vip.hqq.hqq.presenter.contract;

import vip.hqq.hqq.bean.response.home.HomeCompareSkuBean;
import vip.hqq.hqq.bean.response.home.HomeNewResp;
import vip.hqq.hqq.bean.response.home.HomeNumBean;

/**
 * GuidePresenter's view on the home page.
 */
public interface GuideView {
    void onHomeLoaded(HomeNewResp rsp);

    void onHomeNum(HomeNumBean rsp);

    void addCompareItem(HomeCompareSkuBean item);

    void onRequestError(String message, int statusCode);

    void showLoadingState();

    void hideLoadingState();

    void showToast(String message, int statusCode);
}
