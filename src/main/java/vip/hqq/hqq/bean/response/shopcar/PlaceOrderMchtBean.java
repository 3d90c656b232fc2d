package vip.hqq.hqq.bean.response.shopcar;

import java.util.List;

import vip.hqq.hqq.bean.response.product.MchtInfoBean;

/**
 * One supplier of the order being placed, with its items, totals and pay methods.
 */
public class PlaceOrderMchtBean {
    public MchtInfoBean mcht_info;
    public String amount;
    public String amount_text;
    public String freight_amount;
    public String freight_amount_text;
    public String num_text;
    public String memo;
    public List<PlaceOrderSkuItemBean> sku_list;
    public List<PlaceOrderPayTypeBean> pay_method_list;
    public String payType;
    public float onReceptPrice;
    public float onLinePrice;
}
