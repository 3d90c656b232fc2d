package vip.hqq.hqq.bean.response.shopcar;

/**
 * Answer of cart.add / cart.reduce: the count of this supplier's sku now in the cart (sku_total)
 * and the count of the whole cart (total).
 */
public class ShopCartAddOrDeleteResp {
    public String sku_total;
    public String total;
}
