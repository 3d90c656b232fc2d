/*
 * Detail-screen callbacks for the product detail, the merchant list and sent feedback, with an
 * error callback whose second argument is named action.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;

/**
 * PriceFeedbackPresenter's view on the product detail screen.
 */
public interface HomeDataView {
    void onDetailLoaded(ProductDetailResp productDetailResp);

    void onMchtListLoaded(MchtListBean mchtList);

    void onFeedbackSent();

    void onError(String errorInfo, int action);

    void showLoading();

    void hideLoading();
}
