/*
 * Receives UploadPresenter's results and progress and StorePresenter's loading toggles. Progress
 * arrives on the main thread, and a failure sends onUploadFailed followed by a toast with icon 0.
 */
package vip.hqq.hqq.presenter.callback;

import vip.hqq.hqq.bean.response.mine.UploadResp;

/**
 * 图片上传的回调: uploadType 1 门头照, 2 营业执照; progress is a fraction 0..1.
 */
public interface UploadCallback {

    void onUploadResult(int uploadType, UploadResp data);

    void onHeadUploadProgress(float progress);

    void onLicenceUploadProgress(float progress);

    void resetHeadProgress();

    void resetLicenceProgress();

    void onUploadFailed(int uploadType);

    void showToastMessage(String message, int icon);

    void onLoadingShow();

    void onLoadingHide();
}
