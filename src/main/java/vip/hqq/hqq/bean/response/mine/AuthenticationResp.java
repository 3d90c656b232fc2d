/*
 * Holds the store's verification record as public fields with read-only getters. There are no
 * setters, so values come from parsing or direct field writes. Image fields come in id and URL
 * pairs, for the logo and the business licence.
 */
package vip.hqq.hqq.bean.response.mine;

/**
 * 店铺认证信息: the store's verification info and status.
 * verify_status: "-1" 未提交, "0" 审核中, "1" 审核通过, "2" 审核失败.
 */
public class AuthenticationResp {

    public String sundry_id;
    public String sundry_name;
    public String recv_name;
    public String gender;
    public String mobile;
    public String receiver_phone;
    public String store_photo_type;
    public String address;
    public String logo_img_id;
    public String logo_img_url;
    public String biz_lic_img_id;
    public String biz_lic_img_url;
    public String message;
    /**
     * A string, so compare it against "-1", "0", "1" or "2" with equals rather than as a number,
     * unlike StoreReportResp, which carries the status as an int.
     */
    public String verify_status;
    /**
     * The only int field, and the only one without a getter.
     */
    public int report_times;

    public String getSundry_id() {
        return sundry_id;
    }

    public String getSundry_name() {
        return sundry_name;
    }

    public String getRecv_name() {
        return recv_name;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getStore_photo_type() {
        return store_photo_type;
    }

    public String getAddress() {
        return address;
    }

    public String getLogo_img_id() {
        return logo_img_id;
    }

    public String getLogo_img_url() {
        return logo_img_url;
    }

    public String getBiz_lic_img_id() {
        return biz_lic_img_id;
    }

    public String getBiz_lic_img_url() {
        return biz_lic_img_url;
    }

    public String getMessage() {
        return message;
    }

    public String getVerify_status() {
        return verify_status;
    }
}
