package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.PayPrepareBean;
import vip.hqq.hqq.bean.response.order.OrderPayResp;
import vip.hqq.hqq.bean.response.order.OrderPrepayResp;
import vip.hqq.hqq.bean.response.pay.PayReceiptInfoResp;

/**
 * PayPresenter's view. queryPayStatus is asked for once the view is attached and its screen is up.
 */
public interface PayView {
    void queryPayStatus();

    void showError(String error, int errno);

    void onPayStart();

    void onPayEnd();

    void onPrepayResult(OrderPrepayResp prepayResult);

    void onPayResult(OrderPayResp payResult);

    void onReceiptResult(PayReceiptInfoResp receiptResult);

    void onPollResult(PayPrepareBean data);
}
