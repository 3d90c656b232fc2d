/*
 * Serves two kinds of screen through one untyped view: instanceof checks route each answer to
 * whichever callback interfaces the view implements, and a view that implements none of them is
 * silently skipped. Attaching a callback.AuthenticationCallback that is also a Context starts
 * loadAuthInfo at once. Loading is toggled only through callback.UploadCallback. Errors go to
 * callback.AuthenticationCallback as a message, or otherwise to AddressView. Image uploads are
 * handed to a new UploadPresenter that shares the same view.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.response.mine.AuthenticationResp;
import vip.hqq.hqq.bean.response.mine.StoreReportResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.AddressView;

/**
 * 店铺认证: the store's verification info, its submission, the logo and the photo uploads.
 * The view is a {@code presenter.callback.*} screen (AuthenticationActivity) or a
 * {@code presenter.view.*} screen (AddAddressInfoActivity); each answer goes to the interface the
 * view implements.
 */
public class StorePresenter {

    /**
     * The field is an Object because the attached screen may implement any mix of the callback and
     * view interfaces, so each use checks the type first.
     */
    private Object view;

    public void attachView(Object view) {
        this.view = view;
        // The verification screen loads its info as soon as it attaches; the address screen asks
        // for it itself when its data loads.
        if (view instanceof vip.hqq.hqq.presenter.callback.AuthenticationCallback && view instanceof Context) {
            loadAuthInfo((Context) view);
        }
    }

    /**
     * 认证信息 (store.authInfo).
     */
    public void loadAuthInfo(Context context) {
        showLoading();
        ApiClient.getInstance().request(context, "store.authInfo", new HashMap<String, String>(), new ApiCallback<AuthenticationResp>() {
            @Override
            protected void onSuccess(AuthenticationResp data) {
                if (view instanceof vip.hqq.hqq.presenter.callback.AuthenticationCallback) {
                    ((vip.hqq.hqq.presenter.callback.AuthenticationCallback) view).onAuthInfoLoaded(data);
                }
                // The two interfaces are checked independently, so a view that implements both
                // gets both callbacks. The report count is passed only for a non-null answer,
                // while onAuthenticationInfo still receives a null one.
                if (view instanceof vip.hqq.hqq.presenter.view.AuthenticationCallback) {
                    vip.hqq.hqq.presenter.view.AuthenticationCallback callback = (vip.hqq.hqq.presenter.view.AuthenticationCallback) view;
                    callback.onAuthenticationInfo(data);
                    if (data != null) {
                        callback.onReportTimes(data.report_times);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                showError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                hideLoading();
            }
        });
    }

    /**
     * 提交店铺资料 (store.report): the verification goes under review.
     */
    public void reportStore(Context context, Map<String, String> params) {
        showLoading();
        ApiClient.getInstance().request(context, "store.report", params, new ApiCallback<StoreReportResp>() {
            @Override
            protected void onSuccess(StoreReportResp data) {
                // The callback variant gets the report answer and then a separate submit-success
                // signal, in that order; the view variant gets only onStoreReported.
                if (view instanceof vip.hqq.hqq.presenter.callback.AuthenticationCallback) {
                    vip.hqq.hqq.presenter.callback.AuthenticationCallback callback = (vip.hqq.hqq.presenter.callback.AuthenticationCallback) view;
                    callback.onStoreReported(data);
                    callback.onSubmitSuccess();
                }
                if (view instanceof vip.hqq.hqq.presenter.view.AuthenticationCallback) {
                    ((vip.hqq.hqq.presenter.view.AuthenticationCallback) view).onStoreReported(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                showError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                hideLoading();
            }
        });
    }

    /**
     * 更新店铺门头照 (store.updateLogo).
     */
    public void updateLogo(Context context, Map<String, Object> params) {
        // The form carries strings only, so each value goes through String.valueOf, and null
        // values are kept as null entries. For example, {"type": 1} becomes {"type": "1"}.
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        // There is no loading indicator and no success callback, so only a failure reaches the
        // view.
        ApiClient.getInstance().request(context, "store.updateLogo", form, new ApiCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                showError(msg, code);
            }
        });
    }

    /**
     * 上传图片: type 1 门头照, 2 营业执照.
     */
    public void uploadImage(Context context, String path, int type) {
        // Each call makes a new UploadPresenter with progress reporting on. The file is read on
        // that presenter's own thread, and it reports straight to this presenter's view.
        UploadPresenter uploadPresenter = new UploadPresenter(true);
        uploadPresenter.attachView(view);
        uploadPresenter.upload(context, path, type);
    }

    private void showLoading() {
        if (view instanceof vip.hqq.hqq.presenter.callback.UploadCallback) {
            ((vip.hqq.hqq.presenter.callback.UploadCallback) view).onLoadingShow();
        }
    }

    private void hideLoading() {
        if (view instanceof vip.hqq.hqq.presenter.callback.UploadCallback) {
            ((vip.hqq.hqq.presenter.callback.UploadCallback) view).onLoadingHide();
        }
    }

    /**
     * The checks are exclusive, so a view of both types gets only the first. The callback variant
     * drops the code and shows the message with a duration of 0.
     */
    private void showError(String msg, int code) {
        if (view instanceof vip.hqq.hqq.presenter.callback.AuthenticationCallback) {
            ((vip.hqq.hqq.presenter.callback.AuthenticationCallback) view).showMessage(msg, 0);
        } else if (view instanceof AddressView) {
            ((AddressView) view).onRequestError(msg, code);
        }
    }
}
