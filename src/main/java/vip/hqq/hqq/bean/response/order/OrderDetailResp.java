package vip.hqq.hqq.bean.response.order;

import java.util.List;

import vip.hqq.hqq.bean.local.ShareBean;
import vip.hqq.hqq.bean.response.product.MchtInfoBean;

/**
 * One order: its info, its supplier, its skus, its amount rows and the share offer.
 */
public class OrderDetailResp {
    public OrderInfoBean order_info;
    public MchtInfoBean mcht_info;
    public List<OrderListSkuInfoBean> sku_list;
    public List<OrderAmountBean> amount_list;
    public ShareBean share_info;
}
