/*
 * Builds the search.list form from a SearchConditionBean and forwards the result or the failure to
 * the attached SearchResultView. Each null field is replaced by a default, so the request always
 * carries keyword, barcode, page and filter. The view must be attached before search is called.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.request.search.SearchConditionBean;
import vip.hqq.hqq.bean.response.search.SearchResultResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.SearchResultView;

/**
 * Searches products by keyword or barcode with the selected filters, one page at a time (search.list).
 */
public class SearchPresenter {
    private SearchResultView view;

    public void attachView(SearchResultView view) {
        this.view = view;
    }

    public void search(Context context, SearchConditionBean condition) {
        Map<String, String> params = new HashMap<>();
        // Defaults are an empty keyword and barcode, page "1" and filter "{}", an empty JSON
        // object; a non-null filter is serialised with fastjson. For example, a condition with
        // only keyword set to milk sends page 1 and filter {}.
        params.put("keyword", condition.keyword == null ? "" : condition.keyword);
        params.put("barcode", condition.barcode == null ? "" : condition.barcode);
        params.put("page", condition.page == null ? "1" : condition.page);
        params.put("filter", condition.filter == null ? "{}" : JSON.toJSONString(condition.filter));
        ApiClient.getInstance().request(context, "search.list", params, new ApiCallback<SearchResultResp>() {
            @Override
            protected void onSuccess(SearchResultResp data) {
                view.onSearchSuccess(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.onSearchFailed(msg, code);
            }
        });
    }
}
