/*
 * A PayTypeBean is one entry of OrderPrepayResp.method_list, sent for a payment of type
 * online_pay, and every field, the flags included, stays a string as the server sends it.
 */
package vip.hqq.hqq.bean.response.order;

/**
 * A way to pay online: type "alipay" or "wxpay".
 */
public class PayTypeBean {
    private String type;
    private String title;
    private String memo;
    private String img_url;
    /**
     * is_selected and is_recommend are strings, so a check on them compares text rather than
     * reading a boolean.
     */
    private String is_selected;
    private String is_recommend;

    /**
     * The accessors follow the JSON key names (getImg_url for img_url), which is how fastjson maps
     * keys onto the private fields.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }
}
