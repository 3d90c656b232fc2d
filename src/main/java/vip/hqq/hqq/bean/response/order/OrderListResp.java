package vip.hqq.hqq.bean.response.order;

import java.util.List;

/**
 * A page of the store's orders of one type.
 */
public class OrderListResp {
    public List<OrderListItemBean> list;
}
