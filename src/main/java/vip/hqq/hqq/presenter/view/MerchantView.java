package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.CancelReason;
import vip.hqq.hqq.bean.ConfirmCancelBean;
import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.response.order.OrderDetailResp;

/**
 * OrderPresenter's view. Its screens implement it under the names of their own versions, so
 * OrderPresenter calls every name that belongs to an answer; a screen overrides those it uses.
 */
public interface MerchantView {
    default void showError(String msg, int status) {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /** A request starts. */
    default void onRefreshStart() {
    }

    default void onPending() {
    }

    /** A request has ended, with any answer. */
    default void onLoadComplete() {
    }

    /** The request failed without an answer from the server. */
    default void onNetworkError() {
    }

    /** An order detail: getOrderDetail. */
    default void onOrderDetailLoaded(OrderDetailResp resp) {
    }

    default void onDetailLoaded(OrderDetailResp resp) {
    }

    default void onOrderDetail(OrderDetailResp resp) {
    }

    /** The detail answer holds no order. */
    default void onEmptyData() {
    }

    /** cancelOrder. */
    default void onOrderCanceled() {
    }

    default void onCancelConfirmed(ConfirmCancelBean resp) {
    }

    /** loadCancelReasons. */
    default void onCancelReasonLoaded(CancelReason reason) {
    }

    default void onCancelReason(CancelReason reason) {
    }

    /** confirmReceipt. */
    default void onReceiptConfirmed() {
    }

    /** refuseReceive. */
    default void onOrderUpdated() {
    }

    default void onOrderRefresh() {
    }

    /** postponeReceipt. */
    default void onPostponeSuccess() {
    }

    /** revokeCancelApply. */
    default void onCancelApplySuccess(ConfirmCancelBean resp) {
    }

    /** agreeMerchantCancel. */
    default void onAgreeCancelSuccess(ConfirmCancelBean resp) {
    }

    default void onConfirmCancel(ConfirmCancelBean resp) {
    }

    /** buyAgain: the order's items are in the cart. */
    default void onBuyAgainSuccess() {
    }

    default void onCartUpdated() {
    }

    default void openOwnMerchants() {
    }

    /** buyAgain found none of the order's items to put in the cart. */
    default void onCartEmpty() {
    }

    /** pollOrderStatus. */
    default void onOrderStatusPolled(PayPrepareBean resp) {
    }

    default void onPrepareDetail(PayPrepareBean resp) {
    }

    default void onPayPrepared(PayPrepareBean resp) {
    }

    /** pollOrderStatus found none of the orders waiting for payment. */
    default void onPayDone() {
    }

    /** handleUnacceptedOrder (and the two-argument cancelOrder): go to the order tab. */
    default void onBackToHome() {
    }

    default void goToOrderTab() {
    }
}
