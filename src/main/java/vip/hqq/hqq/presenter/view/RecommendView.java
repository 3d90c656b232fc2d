/*
 * RecommendPresenter's view: it shows and hides loading, receives the invitation info or an error,
 * and gets a completion signal.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.RecommendBean;

public interface RecommendView {
    void showLoading();

    void loadData();

    void onError(String msg, int type);

    void hideLoading();

    void onRequestComplete();

    void onRecommendLoaded(RecommendBean recommendBean);
}
