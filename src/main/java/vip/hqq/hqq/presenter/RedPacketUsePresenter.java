/*
 * Loads the red packets that apply to an order by serialising the request's mchtJson with fastjson
 * into one form field and posting order.redpacket.list. Results and failures go to the attached
 * RedPacketUseView, which must be attached first. This presenter calls neither the view's
 * showLoading nor its hideLoading.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.request.order.RedPacketUseReq;
import vip.hqq.hqq.bean.response.order.RedPacketUseResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.RedPacketUseView;

/**
 * Loads the store's red packets, usable or not, for an order (order.redpacket.list).
 */
public class RedPacketUsePresenter {
    private RedPacketUseView view;

    public void attachView(RedPacketUseView view) {
        this.view = view;
    }

    public void loadRedPacketUse(Context context, RedPacketUseReq req) {
        Map<String, String> params = new HashMap<>();
        // The whole merchant structure is sent as one JSON string under mchtJson, not as separate
        // fields.
        params.put("mchtJson", JSON.toJSONString(req.mchtJson));
        ApiClient.getInstance().request(context, "order.redpacket.list", params, new ApiCallback<RedPacketUseResp>() {
            @Override
            protected void onSuccess(RedPacketUseResp data) {
                view.onRedPacketUseLoaded(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.onError(msg, code);
                view.onLoadFailed();
            }

            @Override
            public void onAfter(int id) {
                view.onLoadCompleted();
            }
        });
    }
}
