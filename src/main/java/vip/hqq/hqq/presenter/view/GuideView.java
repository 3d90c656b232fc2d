/*
 * Guide-screen callbacks for the start and end of a request, the home data, the counts, the
 * compare SKU and errors.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.home.HomeCompareSkuBean;
import vip.hqq.hqq.bean.response.home.HomeNewResp;
import vip.hqq.hqq.bean.response.home.HomeNumBean;

/**
 * GuidePresenter's view on the guide screen.
 */
public interface GuideView {
    void onRequestStart();

    void onRequestEnd();

    void showHomeData(HomeNewResp resp);

    void showHomeNum(HomeNumBean resp);

    void showCompareSku(HomeCompareSkuBean resp);

    void onError(String errorMsg, int code);
}
