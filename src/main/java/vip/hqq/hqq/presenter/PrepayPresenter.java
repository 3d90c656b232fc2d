/*
 * Loads the ensure-order data for a cart checkout and passes it to a ProductCartView; the optional
 * tab is the only field of GoPayReq that is sent.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import vip.hqq.hqq.bean.request.shopcart.GoPayReq;
import vip.hqq.hqq.bean.response.shopcar.ShopCartEnsureOrderResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.ProductCartView;

/**
 * Loads the ensure-order data of a cart request (order.ensure).
 */
public class PrepayPresenter {
    private ProductCartView view;

    public void attachView(ProductCartView view) {
        this.view = view;
    }

    public void loadEnsureOrder(Context context, GoPayReq req) {
        Map<String, String> params = new HashMap<>();
        // A null request or a null tab sends an empty map. No loading or error callback is set up,
        // so only a successful answer reaches the view.
        if (req != null && req.tab != null) {
            params.put("tab", req.tab);
        }
        ApiClient.getInstance().request(context, "order.ensure", params, new ApiCallback<ShopCartEnsureOrderResp>() {
            @Override
            protected void onSuccess(ShopCartEnsureOrderResp data) {
                view.onEnsureOrderLoaded(data);
            }
        });
    }
}
