/*
 * Handles the store-address screen for one AddressView. startLocation checks the location
 * providers and starts the shared location client held on GonaApplication. requestAddress turns a
 * latitude and longitude into an address, and addAddress posts the whole address form. Both
 * requests go through ApiClient as a method name plus a string map, and the view receives the
 * result or the error and then onRequestComplete. attachView must come first, because every method
 * calls the view without a null check.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.bean.request.mine.AddressSendBean;
import vip.hqq.hqq.bean.response.mine.GpsToAddrResp;
import vip.hqq.hqq.bean.response.mine.UserAddressAddResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.view.AddressView;

/**
 * 店铺地址: locating the store (the application's location service, whose fix or failure comes back
 * as LOCATION_SUCCESS / LOCATION_FAIL events), the address of a position (address.fromLocation) and
 * saving the store's address (store.saveAddress).
 */
public class AddressPresenter {

    /**
     * Only startLocation uses this, to reach the system location service; the two request methods
     * take their own Context.
     */
    private final Context context;
    private AddressView view;

    public AddressPresenter(Context context) {
        this.context = context;
    }

    public void attachView(AddressView view) {
        this.view = view;
    }

    /**
     * Starts locating; with every location provider switched off the view is asked to have the
     * store open the settings instead.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager skips the check and locating starts anyway. The view is stopped
        // only when both the GPS and the network provider are off, so one enabled provider is
        // enough.
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            view.onLocationDisabled();
            return;
        }
        // onLocating runs before the client starts, so the view is in its waiting state before any
        // fix can arrive.
        view.onLocating();
        // The listener and client are static on GonaApplication and are registered before start.
        // This presenter gets no callback for the fix itself.
        GonaApplication.locationClient.registerListener(GonaApplication.locationListener);
        GonaApplication.locationClient.start();
    }

    public void requestAddress(Context context, String lat, String lng) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        // lat and lng are sent exactly as given, null included; onAfter signals the end of the
        // request to the view.
        ApiClient.getInstance().request(context, "address.fromLocation", params, new ApiCallback<GpsToAddrResp>() {
            @Override
            protected void onSuccess(GpsToAddrResp data) {
                view.onAddressParsed(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.onRequestError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                view.onRequestComplete();
            }
        });
    }

    public void addAddress(Context context, AddressSendBean bean) {
        Map<String, String> params = new HashMap<>();
        // All ten bean fields are copied as strings, nulls included. storeName and the receiver
        // keys are camel case, unlike the snake-case region ids.
        params.put("prov_id", bean.prov_id);
        params.put("city_id", bean.city_id);
        params.put("area_id", bean.area_id);
        params.put("address", bean.address);
        params.put("lat", bean.lat);
        params.put("lng", bean.lng);
        params.put("storeName", bean.storeName);
        params.put("receiverName", bean.receiverName);
        params.put("receiverSex", bean.receiverSex);
        params.put("receiverPhone", bean.receiverPhone);
        // showProgress runs before the request is sent; onAfter pairs it with hideProgress and
        // then onRequestComplete.
        view.showProgress();
        ApiClient.getInstance().request(context, "store.saveAddress", params, new ApiCallback<UserAddressAddResp>() {
            @Override
            protected void onSuccess(UserAddressAddResp data) {
                view.onAddressAdded(data);
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                view.onRequestError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                view.hideProgress();
                view.onRequestComplete();
            }
        });
    }
}
