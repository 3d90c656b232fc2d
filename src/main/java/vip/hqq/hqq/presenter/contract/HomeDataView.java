package vip.hqq.hqq.presenter.contract;

import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;

/**
 * PriceFeedbackPresenter's view on the home list. onRequestError is its error callback.
 */
public interface HomeDataView {
    void onProductDetail(ProductDetailResp rsp);

    void onMchtList(MchtListBean rsp);

    void onPriceFeedbackDone();

    void onRequestError(String message, int statusCode);
}
