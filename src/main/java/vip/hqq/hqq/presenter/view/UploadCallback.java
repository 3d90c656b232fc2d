package vip.hqq.hqq.presenter.view;

import vip.hqq.hqq.bean.response.mine.UploadResp;

/**
 * 图片上传的结果: type 1 门头照, 2 营业执照.
 */
public interface UploadCallback {

    void onUploadSuccess(int type, UploadResp resp);
}
