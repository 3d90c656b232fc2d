/*
 * Sends a WeChat auth code to user.wxLogin and reports to the attached LoginView. The stored uid
 * is read before the request so that it can be compared with the uid in the answer. Failures and
 * empty answers both end in onBlank, and no callback fires without an attached view.
 */
package vip.hqq.hqq.presenter.contract;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.response.mine.WXLoginResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;

/**
 * Exchanges a WeChat auth code for the store's login (user.wxLogin) and hands the answer to its
 * LoginView. When the login replaces another store that was logged in, the view is told the
 * account changed as well.
 */
public class WxLoginPresenter {

    private final Context context;
    private LoginView view;

    public WxLoginPresenter(Context context) {
        this.context = context;
    }

    public void attachView(LoginView view) {
        this.view = view;
    }

    public void wxLogin(Context context, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // A null argument falls back to the constructor's Context, so the request and the uid
        // lookup share one Context.
        final Context ctx = context == null ? this.context : context;
        final String previousUid = AppPrefs.getUserUid(ctx);
        ApiClient.getInstance().request(ctx, "user.wxLogin", params, new ApiCallback<WXLoginResp>() {
            @Override
            protected void onSuccess(WXLoginResp data) {
                if (view == null) {
                    return;
                }
                if (data == null) {
                    view.onBlank();
                    return;
                }
                view.onWeixinLogin(data);
                // An account change needs all of errCode "1", user info present, a non-empty
                // previous uid and a different new uid. For example, previous "a" and new "b"
                // fires it, but a first login with no stored uid does not.
                if ("1".equals(data.errCode) && data.userinfo != null && !StringUtils.isEmpty(previousUid)
                        && !previousUid.equals(data.userinfo.uid)) {
                    view.onAccountChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                if (view != null) {
                    view.onBlank();
                }
            }
        });
    }
}
