/*
 * Submits the order built from the cart and reloads red-packet data for a PlaceOrderView.
 * Structured parts of the request, such as the sku order map, the red packet ids and the supplier
 * JSON, are serialized with fastjson into single string parameters, because ApiClient takes only a
 * string map.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.request.order.RedPacketUseReq;
import vip.hqq.hqq.bean.request.shopcart.PlaceOrderReportReq;
import vip.hqq.hqq.bean.response.order.RedPacketInfoBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderReportResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.view.order.PlaceOrderView;

/**
 * Places the order from the cart (order.place) and reloads the red packet row when a supplier's
 * pay method switches (order.redpacket.info).
 */
public class PlaceOrderPresenter {
    private PlaceOrderView view;

    public void attachView(PlaceOrderView view) {
        this.view = view;
    }

    public void submitOrder(Context context, PlaceOrderReportReq req) {
        Map<String, String> params = new HashMap<>();
        // Optional fields are left out of the map when null instead of being sent empty;
        // skuOrderMap is always sent.
        if (req.addr_id != null) {
            params.put("addr_id", req.addr_id);
        }
        params.put("skuOrderMap", JSON.toJSONString(req.skuOrderMap));
        if (req.amount != null) {
            params.put("amount", req.amount);
        }
        if (req.tab != null) {
            params.put("tab", req.tab);
        }
        if (req.redpacket_ids != null) {
            params.put("redpacket_ids", JSON.toJSONString(req.redpacket_ids));
        }
        // hideLoading is called only in onSuccess; onError calls showError alone.
        view.showLoading();
        ApiClient.getInstance().request(context, "order.place", params, new ApiCallback<PlaceOrderReportResp>() {
            @Override
            protected void onSuccess(PlaceOrderReportResp data) {
                view.hideLoading();
                // A null answer goes to onDataEmpty in place of onReportSuccess.
                if (data == null) {
                    view.onDataEmpty();
                } else {
                    view.onReportSuccess(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.showError(msg, code);
            }
        });
    }

    public void useRedPacket(Context context, RedPacketUseReq req) {
        Map<String, String> params = new HashMap<>();
        // req must be non-null; its mchtJson is sent as one JSON string.
        params.put("mchtJson", JSON.toJSONString(req.mchtJson));
        ApiClient.getInstance().request(context, "order.redpacket.info", params, new ApiCallback<RedPacketInfoBean>() {
            @Override
            protected void onSuccess(RedPacketInfoBean data) {
                view.onRedPacketInfoLoaded(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.showError(msg, code);
            }
        });
    }
}
