package vip.hqq.hqq.bean.response.mine;

/**
 * 图片上传结果: the file's id and its URL.
 */
public class UploadResp {
    public String file_id;
    public String url;
}
