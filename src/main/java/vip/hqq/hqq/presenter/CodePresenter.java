/*
 * Sends an SMS verification code for a phone number and passes the answer to the attached view.
 * The view is kept as an Object and checked against two AuthenticationCallback interfaces from
 * different packages. A view implementing both gets both calls, and a view implementing neither
 * gets nothing.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.response.mine.SmsSendResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;

/**
 * 短信验证码 (sms.send): the answer gives the code's length and the resend period in seconds.
 */
public class CodePresenter {

    private final Context context;
    private Object view;

    public CodePresenter(Context context) {
        this.context = context;
    }

    public void attachView(Object view) {
        this.view = view;
    }

    /**
     * A null context falls back to the one given to the constructor. type is sent as its decimal
     * string, e.g. 2 becomes "2".
     */
    public void sendSmsCode(Context context, String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", String.valueOf(type));
        ApiClient.getInstance().request(context == null ? this.context : context, "sms.send", params, new ApiCallback<SmsSendResp>() {
            @Override
            protected void onSuccess(SmsSendResp data) {
                if (view instanceof vip.hqq.hqq.presenter.callback.AuthenticationCallback) {
                    ((vip.hqq.hqq.presenter.callback.AuthenticationCallback) view).onSmsSent(data);
                }
                if (view instanceof vip.hqq.hqq.presenter.view.AuthenticationCallback) {
                    ((vip.hqq.hqq.presenter.view.AuthenticationCallback) view).onSmsSent(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                // The callback-package interface gets showMessage with a fixed 0 in place of the
                // server code. The view-package one gets onSendCodeFail with the real code.
                if (view instanceof vip.hqq.hqq.presenter.callback.AuthenticationCallback) {
                    ((vip.hqq.hqq.presenter.callback.AuthenticationCallback) view).showMessage(msg, 0);
                }
                if (view instanceof vip.hqq.hqq.presenter.view.AuthenticationCallback) {
                    ((vip.hqq.hqq.presenter.view.AuthenticationCallback) view).onSendCodeFail(msg, code);
                }
            }
        });
    }
}
