/*
 * refreshUserInfo posts user.info and, on success, writes the answer into AppPrefs: the whole
 * UserInfo as JSON text, plus uid, verify status and zone id and name as separate entries.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;

import vip.hqq.hqq.bean.response.mine.WXLoginResp;
import vip.hqq.hqq.core.json.JsonParser;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.utils.AppPrefs;

/**
 * Refreshes the logged-in store's user info (user.info) into the app's preferences.
 */
public class AccountPresenter {

    private final Context context;

    public AccountPresenter(Context context) {
        this.context = context;
    }

    public void refreshUserInfo(Context context) {
        // A null argument falls back to the context given to the constructor, which then also tags
        // the request for ApiClient.cancel.
        final Context ctx = context == null ? this.context : context;
        ApiClient.getInstance().request(ctx, "user.info", new HashMap<String, String>(), new ApiCallback<WXLoginResp.UserInfo>() {
            @Override
            protected void onSuccess(WXLoginResp.UserInfo data) {
                // A success with no data, when the answer has no "data", leaves the stored info
                // unchanged.
                if (data == null) {
                    return;
                }
                AppPrefs.setUserInfo(ctx, JsonParser.toJson(data));
                AppPrefs.setUserUid(ctx, data.uid);
                AppPrefs.setVerifyStatus(ctx, data.verify_status);
                AppPrefs.setZoneId(ctx, data.zone_id);
                AppPrefs.setZoneName(ctx, data.zone_name);
            }
        });
    }
}
