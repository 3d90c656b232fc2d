/*
 * One order's id and status code, as an entry of a status poll.
 */
package vip.hqq.hqq.bean;

public class LoopOrderStatusBean {
    public String order_id;
    public String detail_status;
}
