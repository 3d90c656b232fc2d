package vip.hqq.hqq.bean;

/**
 * An order after a cancel request was revoked or agreed to.
 */
public class ConfirmCancelBean {
    public String order_id;
    public String detail_status;
}
