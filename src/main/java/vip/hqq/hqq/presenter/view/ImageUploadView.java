/*
 * UploadPresenter calls the photo methods for type 1 and the licence methods for any other type;
 * the done callback follows both success and failure.
 */
package vip.hqq.hqq.presenter.view;

/**
 * 图片上传的进度: percentage is a fraction 0..1.
 */
public interface ImageUploadView {

    void onPhotoProgress(float percentage);

    void onLicenceProgress(float percentage);

    void onPhotoUploadDone();

    void onLicenceUploadDone();
}
