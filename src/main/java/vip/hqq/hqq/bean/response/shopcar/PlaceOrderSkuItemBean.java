package vip.hqq.hqq.bean.response.shopcar;

import vip.hqq.hqq.bean.response.product.MchtSkuInfoBean;
import vip.hqq.hqq.bean.response.product.SpuInfoBean;

/**
 * One cart line of a supplier on the place-order screen.
 */
public class PlaceOrderSkuItemBean {
    public SkuInfoBean sku_info;
    public SpuInfoBean spu_info;
    public MchtSkuInfoBean mcht_sku_info;
    public String num;
}
