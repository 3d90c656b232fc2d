/*
 * Runs each order action as one ApiClient request keyed by order_id and reports to a single
 * MerchantView. Most actions use the inner ViewCallback, which shows loading before the request,
 * reports errors and ends loading afterwards. Their onSuccess then calls one or more view methods,
 * often several for the same event. pollOrderStatus uses a plain ApiCallback, so polling shows no
 * loading and passes no error to the view. orderParams builds each request's map and sends a null
 * id as an empty string.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import vip.hqq.hqq.bean.CancelReason;
import vip.hqq.hqq.bean.ConfirmCancelBean;
import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.response.order.OrderDetailResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.MerchantView;

/**
 * One order of the store: its detail (orders.detail), the cancel reasons (orders.cancelReasons),
 * cancelling it (orders.cancel), refusing, confirming or postponing its receipt (orders.refuse,
 * orders.confirmReceipt, orders.postpone), revoking a cancel request (orders.revokeCancel),
 * agreeing to the supplier's cancel (orders.agreeCancel), polling its status (orders.status) and
 * putting its items in the cart again (orders.buyAgain).
 */
public class OrderPresenter {
    /**
     * Every callback reads this field, ViewCallback included, when its answer arrives, so attach
     * the view before making any request.
     */
    private MerchantView view;

    public void attachView(MerchantView view) {
        this.view = view;
    }

    public void getOrderDetail(Context context, String orderId) {
        ApiClient.getInstance().request(context, "orders.detail", orderParams(orderId), new ViewCallback<OrderDetailResp>() {
            @Override
            protected void onSuccess(OrderDetailResp data) {
                // An answer without order_info counts as empty, and none of the three detail
                // callbacks run.
                if (data == null || data.order_info == null) {
                    view.onEmptyData();
                    return;
                }
                view.onOrderDetailLoaded(data);
                view.onDetailLoaded(data);
                view.onOrderDetail(data);
            }
        });
    }

    public void loadCancelReasons(Context context) {
        ApiClient.getInstance().request(context, "orders.cancelReasons", new HashMap<String, String>(), new ViewCallback<CancelReason>() {
            @Override
            protected void onSuccess(CancelReason data) {
                view.onCancelReasonLoaded(data);
                view.onCancelReason(data);
            }
        });
    }

    public void cancelOrder(Context context, String orderId, String reason) {
        Map<String, String> params = orderParams(orderId);
        // A null reason is sent as an empty string, so the key is always present.
        params.put("reason", reason == null ? "" : reason);
        ApiClient.getInstance().request(context, "orders.cancel", params, new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onOrderCanceled();
                view.onCancelConfirmed(data);
            }
        });
    }

    /**
     * Gives up an order that its supplier did not accept (status 912); the store then goes to its
     * order tab.
     */
    public void cancelOrder(Context context, String orderId) {
        // Unlike the three-argument overload, this one sends no reason key at all.
        ApiClient.getInstance().request(context, "orders.cancel", orderParams(orderId), new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onBackToHome();
                view.goToOrderTab();
            }
        });
    }

    public void refuseReceive(Context context, String orderId, String reason) {
        Map<String, String> params = orderParams(orderId);
        params.put("reason", reason == null ? "" : reason);
        ApiClient.getInstance().request(context, "orders.refuse", params, new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onOrderUpdated();
                view.onOrderRefresh();
            }
        });
    }

    public void confirmReceipt(Context context, String orderId) {
        ApiClient.getInstance().request(context, "orders.confirmReceipt", orderParams(orderId), new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onReceiptConfirmed();
            }
        });
    }

    public void postponeReceipt(Context context, String orderId) {
        ApiClient.getInstance().request(context, "orders.postpone", orderParams(orderId), new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onPostponeSuccess();
            }
        });
    }

    public void revokeCancelApply(Context context, String orderId) {
        ApiClient.getInstance().request(context, "orders.revokeCancel", orderParams(orderId), new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onCancelApplySuccess(data);
            }
        });
    }

    public void agreeMerchantCancel(Context context, String orderId) {
        ApiClient.getInstance().request(context, "orders.agreeCancel", orderParams(orderId), new ViewCallback<ConfirmCancelBean>() {
            @Override
            protected void onSuccess(ConfirmCancelBean data) {
                view.onAgreeCancelSuccess(data);
                view.onConfirmCancel(data);
            }
        });
    }

    public void buyAgain(Context context, String orderId) {
        // The answer is read as a plain map, and only its "added" count is used.
        ApiClient.getInstance().request(context, "orders.buyAgain", orderParams(orderId), new ViewCallback<Map<String, Integer>>() {
            @Override
            protected void onSuccess(Map<String, Integer> data) {
                Integer added = data == null ? null : data.get("added");
                // A missing map, a missing key and a count of 0 all mean nothing went into the
                // cart. For example, {"added": 3} reaches the three success callbacks, while
                // {"added": 0} or {} stops at onCartEmpty.
                if (added == null || added == 0) {
                    view.onCartEmpty();
                    return;
                }
                view.onCartUpdated();
                view.onBuyAgainSuccess();
                view.openOwnMerchants();
            }
        });
    }

    /**
     * May be called off the main thread; the answer arrives on the main thread. orderId may hold
     * several ids separated by commas.
     */
    public void pollOrderStatus(Context context, String orderId) {
        // Plain ApiCallback instead of ViewCallback: no loading callbacks run, and this code
        // passes no error to the view.
        ApiClient.getInstance().request(context, "orders.status", orderParams(orderId), new ApiCallback<PayPrepareBean>() {
            @Override
            protected void onSuccess(PayPrepareBean data) {
                view.onOrderStatusPolled(data);
                view.onPrepareDetail(data);
                view.onPayPrepared(data);
                // onPayDone runs only when the list is non-empty and no detail has status "10".
                // For example, statuses "10","20" count as unpaid and "20","30" finish the
                // payment. An empty or missing list never calls it.
                if (data.list != null && !data.list.isEmpty()) {
                    boolean unpaid = false;
                    for (int i = 0; i < data.list.size(); i++) {
                        // |= keeps scanning after a match, but the result is the same as stopping
                        // at the first "10".
                        unpaid |= "10".equals(data.list.get(i).detail_status);
                    }
                    if (!unpaid) {
                        view.onPayDone();
                    }
                }
            }
        });
    }

    /**
     * A fresh map per call, so callers can add keys such as reason without affecting other
     * requests.
     */
    private Map<String, String> orderParams(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId == null ? "" : orderId);
        return params;
    }

    /**
     * Shows the request's progress and its error on the view.
     */
    private abstract class ViewCallback<T> extends ApiCallback<T> {
        /**
         * The T that the anonymous subclass gives, e.g. OrderDetailResp.
         */
        @Override
        public Type getDataType() {
            // getClass is the anonymous subclass, whose generic superclass is ViewCallback with T
            // filled in, and index 0 is that only argument. A Map<String, Integer> argument comes
            // back as a ParameterizedType too. This works only where the subclass names T
            // directly; a subclass that stays generic itself would yield a type variable.
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        @Override
        public void onBefore(Request request, int id) {
            // All three start callbacks run for every action. onAfter ends them with hideLoading
            // and onLoadComplete, and onPending has no counterpart.
            view.showLoading();
            view.onRefreshStart();
            view.onPending();
        }

        @Override
        public void onError(Call call, Exception e, int code, String msg, int id) {
            // A failure that carries an exception also gets onNetworkError. showError runs in
            // every case with the server's message and code.
            if (e != null) {
                view.onNetworkError();
            }
            view.showError(msg, code);
        }

        @Override
        public void onAfter(int id) {
            view.hideLoading();
            view.onLoadComplete();
        }
    }
}
