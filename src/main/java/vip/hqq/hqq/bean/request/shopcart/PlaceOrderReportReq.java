package vip.hqq.hqq.bean.request.shopcart;

import java.util.List;
import java.util.Map;

import vip.hqq.hqq.bean.response.shopcar.PlaceOrderReqSkuBean;

/**
 * Placing an order: the skus by supplier id, the address, the amount shown and the red packets used.
 */
public class PlaceOrderReportReq {
    public String addr_id;
    public Map<String, PlaceOrderReqSkuBean> skuOrderMap;
    public String amount;
    public String tab;
    public List<String> redpacket_ids;
}
