/*
 * Cart callbacks for the cart info, the ensure-order data and deletions. onSpcDeleted carries the
 * deleted items along with the answer, while onSpcDeleteResult carries only the answer.
 */
package vip.hqq.hqq.presenter.view;

import java.util.List;

import vip.hqq.hqq.bean.response.shopcar.ShopCartEnsureOrderResp;
import vip.hqq.hqq.bean.response.shopcar.ShoppingCartInfoResp;
import vip.hqq.hqq.bean.response.shopcar.SpcDelIntBean;
import vip.hqq.hqq.bean.response.shopcar.SpcDelResp;

/**
 * PrepayPresenter's view: the cart's info, deletions and the ensure-order data.
 */
public interface ProductCartView {
    void onCartInfoLoaded(ShoppingCartInfoResp cartInfoResp);

    void onSpcDeleted(SpcDelResp delResp, List<SpcDelIntBean> delItems);

    void onEnsureOrderLoaded(ShopCartEnsureOrderResp orderResp);

    void onSpcDeleteResult(SpcDelResp delResp);
}
