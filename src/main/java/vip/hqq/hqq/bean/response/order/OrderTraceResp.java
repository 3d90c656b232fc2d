package vip.hqq.hqq.bean.response.order;

import java.util.List;

import vip.hqq.hqq.bean.OrderTraceBean;

/**
 * An order's trace, newest step first.
 */
public class OrderTraceResp {
    public List<OrderTraceBean> list;
}
