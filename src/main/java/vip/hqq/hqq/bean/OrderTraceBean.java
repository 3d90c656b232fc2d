package vip.hqq.hqq.bean;

/**
 * One step of an order's trace: when it happened ("yyyy-MM-dd HH:mm:ss") and what it was.
 */
public class OrderTraceBean {
    public String date_time;
    public String status_desc;
}
