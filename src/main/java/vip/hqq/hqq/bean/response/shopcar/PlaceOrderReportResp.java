package vip.hqq.hqq.bean.response.shopcar;

/**
 * Answer of order placing: the new orders' ids, comma separated, and the cart count left.
 */
public class PlaceOrderReportResp {
    public String order_ids;
    public String total;
}
