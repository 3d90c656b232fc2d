/*
 * Requests the store's invitation info (invite.info, with no parameters) and hands it to the
 * attached RecommendView. attachView must run before getRecommend, since the view is used without
 * a null check. Unlike the QR presenter, the caller passes in the Context.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;

import okhttp3.Call;
import vip.hqq.hqq.bean.RecommendBean;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.RecommendView;

/**
 * The store's invitation info (invite.info).
 */
public class RecommendPresenter {
    private RecommendView view;

    public void attachView(RecommendView view) {
        this.view = view;
    }

    public void getRecommend(Context context) {
        // Neither onSuccess nor onError hides the loading state; hideLoading and the completion
        // signal are left to onAfter.
        view.showLoading();
        ApiClient.getInstance().request(context, "invite.info", new HashMap<String, String>(), new ApiCallback<RecommendBean>() {
            @Override
            protected void onSuccess(RecommendBean data) {
                view.onRecommendLoaded(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.onError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                view.hideLoading();
                view.onRequestComplete();
            }
        });
    }
}
