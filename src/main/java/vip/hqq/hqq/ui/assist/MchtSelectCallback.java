package vip.hqq.hqq.ui.assist;

import vip.hqq.hqq.bean.response.shopcar.PlaceOrderMchtBean;

/**
 * A supplier's card asks to switch its pay method.
 */
public interface MchtSelectCallback {
    void onMchtSelected(PlaceOrderMchtBean place, int index);
}
