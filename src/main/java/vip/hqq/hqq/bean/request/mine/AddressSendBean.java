/*
 * Every field is a string, including the coordinates and the receiver's sex, so callers format
 * numbers before setting them.
 */
package vip.hqq.hqq.bean.request.mine;

/**
 * 保存店铺地址的请求参数.
 */
public class AddressSendBean {
    public String prov_id;
    public String city_id;
    public String area_id;
    public String address;
    public String lat;
    public String lng;
    public String storeName;
    public String receiverName;
    public String receiverSex;
    public String receiverPhone;
}
