/*
 * Requests the store's invitation QR data (invite.qrcode, with no parameters) and passes the
 * result to the attached ShareView. attachView has to come first, because getShareQrcode and its
 * callbacks use the stored view without a null check. Loading is shown before the call and hidden
 * in onAfter.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;

import okhttp3.Call;
import vip.hqq.hqq.bean.ShareQrcodeBean;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.ShareView;

/**
 * The store's invitation QR picture (invite.qrcode). The screen is the view, so it is the context.
 */
public class ReceiveRedPackagePresenter {
    private ShareView view;

    public void attachView(ShareView view) {
        this.view = view;
    }

    public void getShareQrcode() {
        view.showLoading();
        // The view doubles as the request Context, so a ShareView that is not a Context fails here
        // with a ClassCastException.
        ApiClient.getInstance().request((Context) view, "invite.qrcode", new HashMap<String, String>(), new ApiCallback<ShareQrcodeBean>() {
            @Override
            protected void onSuccess(ShareQrcodeBean data) {
                view.onShareQrcodeLoaded(data);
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
