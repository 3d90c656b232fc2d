/*
 * One sku_id and count inside PlaceOrderReqSkuBean.sku_list; num is sent as a string.
 */
package vip.hqq.hqq.bean.response.shopcar;

public class PlaceOrderMchtSkuBean {
    public String sku_id;
    public String num;
}
