package vip.hqq.hqq.bean.response.shopcar;

import java.util.List;

import vip.hqq.hqq.bean.response.order.RedPacketInfoBean;

/**
 * Ensure-order data for a cart request: the cart's items by supplier, the totals, the store's
 * address and the red packet row.
 */
public class ShopCartEnsureOrderResp {
    public String amount;
    public String amount_text;
    public String has_sundry;
    public List<PlaceOrderMchtBean> mcht_list;
    public RedPacketInfoBean redpacket_info;
    public SundryInfoBean sundry_info;
    public AddrInfoBean addr_info;
}
