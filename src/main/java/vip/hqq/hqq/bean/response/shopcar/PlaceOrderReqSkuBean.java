package vip.hqq.hqq.bean.response.shopcar;

import java.util.List;

/**
 * One supplier's part of an order being placed.
 */
public class PlaceOrderReqSkuBean {
    public String pay_method;
    public String memo;
    public List<PlaceOrderMchtSkuBean> sku_list;
}
