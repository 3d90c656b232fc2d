/*
 * Share screen callbacks: loading show and hide, a load trigger, errors, completion and the loaded
 * ShareQrcodeBean.
 */
package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.ShareQrcodeBean;

public interface ShareView {
    void showLoading();

    void loadData();

    void onError(String msg, int type);

    void hideLoading();

    void onRequestComplete();

    void onShareQrcodeLoaded(ShareQrcodeBean shareQrcodeBean);
}
