/*
 * Callbacks for locating the store, parsing GPS into an address and saving it; StorePresenter also
 * uses onRequestError to report its own failures.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.mine.GpsToAddrResp;
import vip.hqq.hqq.bean.response.mine.UserAddressAddResp;

/**
 * 定位、地址解析与保存店铺地址.
 */
public interface AddressView {

    void onLocating();

    void onLocationDisabled();

    void onAddressParsed(GpsToAddrResp resp);

    void onAddressAdded(UserAddressAddResp resp);

    void onRequestError(String message, int code);

    void showProgress();

    void hideProgress();

    void onRequestComplete();
}
