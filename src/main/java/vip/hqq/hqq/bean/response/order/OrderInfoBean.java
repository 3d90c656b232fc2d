/*
 * Plain holder of an order's fields, all strings, read through getters, except order_status_info,
 * which has no getter and is read as a field. Nothing converts the status codes or second counts,
 * so callers parse timer, mcht_recv_time and collect_time before counting down; for example "90"
 * becomes 1 minute 30 seconds.
 */
package vip.hqq.hqq.bean.response.order;

/**
 * An order's own data. detail_status is its status code ("10" unpaid, "20" paid and waiting for
 * the supplier, ...); timer, mcht_recv_time and collect_time are seconds.
 */
public class OrderInfoBean {
    /** The status texts of the order; null when the server sends none. */
    public String order_status_info;
    public String order_id;
    /**
     * Compare detail_status as text, since "10" and "20" are strings and a switch on ints needs a
     * parse first.
     */
    public String detail_status;
    public String timer;
    /**
     * The is_* flags are strings too, so test them with equals, because no boolean is derived from
     * them here.
     */
    public String is_payable;
    public String is_receipt;
    public String is_comment;
    public String created_at;
    public String total_num;
    public String total_num_text;
    public String pay_method_text;
    public String memo;
    public String recv_mobile;
    public String recv_address;
    public String created_at_text;
    /**
     * is_user_do_revoke and is_user_revoke are distinct fields with distinct getters, so keep them
     * apart when mapping.
     */
    public String is_user_do_revoke;
    public String is_complaint;
    public String is_user_revoke;
    /**
     * Three cancel or refusal texts, one per party and action, each null when the data left it
     * unset.
     */
    public String mcht_cancel_text;
    public String mcht_refusal_text;
    public String user_cancel_text;
    public String mcht_recv_time;
    public String arrive_at;
    public String collect_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getDetail_status() {
        return detail_status;
    }

    public String getTimer() {
        return timer;
    }

    public String getIs_payable() {
        return is_payable;
    }

    public String getIs_receipt() {
        return is_receipt;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getTotal_num_text() {
        return total_num_text;
    }

    public String getPay_method_text() {
        return pay_method_text;
    }

    public String getMemo() {
        return memo;
    }

    public String getRecv_mobile() {
        return recv_mobile;
    }

    public String getRecv_address() {
        return recv_address;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public String getIs_user_do_revoke() {
        return is_user_do_revoke;
    }

    public String getIs_complaint() {
        return is_complaint;
    }

    public String getIs_user_revoke() {
        return is_user_revoke;
    }

    public String getMcht_cancel_text() {
        return mcht_cancel_text;
    }

    public String getMcht_refusal_text() {
        return mcht_refusal_text;
    }

    public String getUser_cancel_text() {
        return user_cancel_text;
    }

    public String getMcht_recv_time() {
        return mcht_recv_time;
    }

    public String getArrive_at() {
        return arrive_at;
    }

    public String getCollect_time() {
        return collect_time;
    }
}
