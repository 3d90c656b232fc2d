/*
 * Callbacks for the result list: a result or a failure message with code, loading show and hide,
 * and a reload.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.search.SearchResultResp;

/**
 * SearchPresenter's view: the search result list.
 */
public interface SearchResultView {
    void onSearchSuccess(SearchResultResp result);

    void onSearchFailed(String msg, int code);

    void showLoading();

    void hideLoading();

    void reloadSearchResult();
}
