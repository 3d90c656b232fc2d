/*
 * Carried by ShopCartEnsureOrderResp as sundry_info, beside AddrInfoBean, which holds only an
 * address id; these three fields are display text.
 */
package vip.hqq.hqq.bean.response.shopcar;

/**
 * The store that receives the order: its name, phone and address.
 */
public class SundryInfoBean {
    private String sundry_name;
    private String receiver_phone;
    private String address;

    public String getSundry_name() {
        return sundry_name;
    }

    public void setSundry_name(String sundry_name) {
        this.sundry_name = sundry_name;
    }

    /**
     * The phone is kept as a string, so a leading zero or a "+" survives parsing.
     */
    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
