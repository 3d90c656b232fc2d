package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;

/**
 * PriceFeedbackPresenter's view on the search result list. resetPriceFeedbackState is its error
 * callback.
 */
public interface PriceFeedbackView {
    void onProductDetailLoaded(ProductDetailResp data);

    void onMerchantListLoaded(MchtListBean data);

    void onFeedbackFinished();

    void resetPriceFeedbackState();
}
