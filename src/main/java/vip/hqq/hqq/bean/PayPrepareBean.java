package vip.hqq.hqq.bean;

import java.util.List;

/**
 * Polled status of orders.
 */
public class PayPrepareBean {
    public List<LoopOrderStatusBean> list;
}
