/*
 * Fetches a product's detail and one page of its supplier list, and sends a price report, routing
 * each answer by the attached Object's type to one of three view interfaces. The checks run in a
 * fixed order: view.HomeDataView, then contract.HomeDataView, then PriceFeedbackView. A view
 * implementing more than one is served only as the first match, and a null view or one matching
 * none gets nothing. All errors go through showError, which resets the search list's feedback
 * state instead of showing it a message.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.contract.HomeDataView;
import vip.hqq.hqq.presenter.view.PriceFeedbackView;

/**
 * Product detail, supplier pages and price feedback. It serves three views: the product detail
 * screen (view.HomeDataView), the home list (contract.HomeDataView) and the search list
 * (view.PriceFeedbackView); each answer goes to the callback of the view that is attached.
 */
public class PriceFeedbackPresenter {

    /**
     * Kept as Object so any of the three interfaces can attach. instanceof is false for null, so
     * with no view attached the callbacks do nothing.
     */
    private Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    public void requestDetail(Context context, String spuId, String skuId) {
        Map<String, String> params = new HashMap<>();
        // Null ids are sent as empty strings.
        params.put("spu_id", spuId == null ? "" : spuId);
        params.put("sku_id", skuId == null ? "" : skuId);
        ApiClient.getInstance().request(context, "product.detail", params, new ApiCallback<ProductDetailResp>() {
            @Override
            protected void onSuccess(ProductDetailResp data) {
                if (view instanceof vip.hqq.hqq.presenter.view.HomeDataView) {
                    ((vip.hqq.hqq.presenter.view.HomeDataView) view).onDetailLoaded(data);
                } else if (view instanceof HomeDataView) {
                    ((HomeDataView) view).onProductDetail(data);
                } else if (view instanceof PriceFeedbackView) {
                    ((PriceFeedbackView) view).onProductDetailLoaded(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                showError(code, msg);
            }
        });
    }

    public void requestPage(Context context, String skuId, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("sku_id", skuId == null ? "" : skuId);
        // page is sent as given, null included, unlike skuId.
        params.put("page", page);
        ApiClient.getInstance().request(context, "product.mchtList", params, new ApiCallback<MchtListBean>() {
            @Override
            protected void onSuccess(MchtListBean data) {
                if (view instanceof vip.hqq.hqq.presenter.view.HomeDataView) {
                    ((vip.hqq.hqq.presenter.view.HomeDataView) view).onMchtListLoaded(data);
                } else if (view instanceof HomeDataView) {
                    ((HomeDataView) view).onMchtList(data);
                } else if (view instanceof PriceFeedbackView) {
                    ((PriceFeedbackView) view).onMerchantListLoaded(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                showError(code, msg);
            }
        });
    }

    /**
     * Every field turns null into an empty string. The answer body is never read, so the type is
     * Object.
     */
    public void submitPrice(Context context, String uid, String price, String merchant, String skuId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid == null ? "" : uid);
        params.put("price", price == null ? "" : price);
        params.put("merchant", merchant == null ? "" : merchant);
        params.put("sku_id", skuId == null ? "" : skuId);
        ApiClient.getInstance().request(context, "product.priceFeedback", params, new ApiCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                if (view instanceof vip.hqq.hqq.presenter.view.HomeDataView) {
                    ((vip.hqq.hqq.presenter.view.HomeDataView) view).onFeedbackSent();
                } else if (view instanceof HomeDataView) {
                    ((HomeDataView) view).onPriceFeedbackDone();
                } else if (view instanceof PriceFeedbackView) {
                    ((PriceFeedbackView) view).onFeedbackFinished();
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                showError(code, msg);
            }
        });
    }

    /**
     * The name the home and search lists call submitPrice by.
     */
    public void submitPriceFeedback(Context context, String uid, String price, String merchant, String skuId) {
        submitPrice(context, uid, price, merchant, skuId);
    }

    /**
     * Takes code before msg, the reverse of the view methods it calls. The search list gets no
     * message, only resetPriceFeedbackState.
     */
    private void showError(int code, String msg) {
        if (view instanceof vip.hqq.hqq.presenter.view.HomeDataView) {
            ((vip.hqq.hqq.presenter.view.HomeDataView) view).onError(msg, code);
        } else if (view instanceof HomeDataView) {
            ((HomeDataView) view).onRequestError(msg, code);
        } else if (view instanceof PriceFeedbackView) {
            ((PriceFeedbackView) view).resetPriceFeedbackState();
        }
    }
}
