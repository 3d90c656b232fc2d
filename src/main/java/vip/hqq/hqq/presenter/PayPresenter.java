/*
 * Handles paying orders for one PayView. loadPayStatus fetches the pay status and methods,
 * createPayOrder starts a payment bracketed by onPayStart and onPayEnd, loadReceiptInfo fetches a
 * receipt, and pollPayStatus polls. attachView also schedules queryPayStatus on the main looper,
 * so the view's first status query runs one main-loop turn after attaching. Errors from the first
 * three requests go to showError; polling reports only successes.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.response.order.OrderPayResp;
import vip.hqq.hqq.bean.response.order.OrderPrepayResp;
import vip.hqq.hqq.bean.response.pay.PayReceiptInfoResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.PayView;

/**
 * Paying new orders: their pay status and methods (pay.status), creating a payment (pay.create),
 * its receipt (pay.receipt) and polling the orders' status (pay.poll).
 */
public class PayPresenter {
    private PayView view;

    /**
     * Once the attaching screen is up (the next main-loop turn), the view is asked to query the
     * pay status.
     */
    public void attachView(PayView view) {
        this.view = view;
        // Posting lets attachView return, and the attaching code finish, before queryPayStatus
        // runs. The Runnable reads the field when it runs, so it calls whatever view is attached
        // at that moment.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayPresenter.this.view.queryPayStatus();
            }
        });
    }

    public void loadPayStatus(Context context, String orderId, String netFlag) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId == null ? "" : orderId);
        // netFlag is sent as given, unlike order_id, which turns null into an empty string.
        params.put("net", netFlag);
        ApiClient.getInstance().request(context, "pay.status", params, new ApiCallback<OrderPrepayResp>() {
            @Override
            protected void onSuccess(OrderPrepayResp data) {
                view.onPrepayResult(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.showError(msg, code);
            }
        });
    }

    public void createPayOrder(Context context, String orderIds, String payType) {
        Map<String, String> params = new HashMap<>();
        params.put("order_ids", orderIds == null ? "" : orderIds);
        params.put("pay_type", payType);
        // onPayStart is called here, before the request is sent, not in onBefore; onAfter closes
        // it with onPayEnd.
        view.onPayStart();
        ApiClient.getInstance().request(context, "pay.create", params, new ApiCallback<OrderPayResp>() {
            @Override
            protected void onSuccess(OrderPayResp data) {
                view.onPayResult(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.showError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                view.onPayEnd();
            }
        });
    }

    public void loadReceiptInfo(Context context, String receiptId) {
        Map<String, String> params = new HashMap<>();
        params.put("receipt_id", receiptId == null ? "" : receiptId);
        ApiClient.getInstance().request(context, "pay.receipt", params, new ApiCallback<PayReceiptInfoResp>() {
            @Override
            protected void onSuccess(PayReceiptInfoResp data) {
                view.onReceiptResult(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.showError(msg, code);
            }
        });
    }

    /**
     * May be called off the main thread; the answer arrives on the main thread.
     */
    public void pollPayStatus(Context context, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId == null ? "" : orderId);
        // There is no onError override, so this code passes a failed poll to no view callback.
        ApiClient.getInstance().request(context, "pay.poll", params, new ApiCallback<PayPrepareBean>() {
            @Override
            protected void onSuccess(PayPrepareBean data) {
                view.onPollResult(data);
            }
        });
    }
}
