package vip.hqq.hqq.bean.response.shopcar;

/**
 * A supplier's pay method: type "online" or "onreceipt"; flags are "1"/"0".
 */
public class PlaceOrderPayTypeBean {
    public String type;
    public String text;
    public String desc;
    public String is_enabled;
    public String selected;
    public String is_recommend;
}
