package vip.hqq.hqq.view.order;

import vip.hqq.hqq.bean.response.order.RedPacketInfoBean;
import vip.hqq.hqq.bean.response.shopcar.PlaceOrderReportResp;

/**
 * PlaceOrderPresenter's view: the placed orders, the red packet row after a pay-method switch, and
 * errors with the server's code.
 */
public interface PlaceOrderView {
    void onDataEmpty();

    void showError(String errorMsg, int errorCode);

    void showLoading();

    void hideLoading();

    void onReportSuccess(PlaceOrderReportResp placeOrderResp);

    void onRedPacketInfoLoaded(RedPacketInfoBean redPacketInfo);
}
