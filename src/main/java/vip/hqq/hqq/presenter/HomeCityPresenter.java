/*
 * Loads the list of served cities for a HomeCityView and brackets the request with onRequestStart
 * and onRequestEnd.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import vip.hqq.hqq.bean.response.home.HomeCityResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.HomeCityView;

/**
 * The cities the app serves (home.cities).
 */
public class HomeCityPresenter {

    /**
     * Must be attached before loadData, because every callback calls it without a null check.
     */
    private HomeCityView view;

    public void attachView(HomeCityView view) {
        this.view = view;
    }

    public void loadData(Context context) {
        ApiClient.getInstance().request(context, "home.cities", new HashMap<String, String>(), new ApiCallback<HomeCityResp>() {
            @Override
            public void onBefore(Request request, int id) {
                view.onRequestStart();
            }

            @Override
            protected void onSuccess(HomeCityResp data) {
                // A null answer becomes an empty HomeCityResp, so showCityList never receives
                // null.
                view.showCityList(data == null ? new HomeCityResp() : data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.onError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                view.onRequestEnd();
            }
        });
    }
}
