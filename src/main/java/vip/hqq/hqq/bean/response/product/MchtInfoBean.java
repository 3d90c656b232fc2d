/*
 * The mcht details that ProductProviderBean and PlaceOrderMchtBean carry as mcht_info: mcht_id is
 * the key, and the other fields are display text and a contact mobile.
 */
package vip.hqq.hqq.bean.response.product;

public class MchtInfoBean {
    private String mcht_id;
    private String name;
    private String rule_text;
    /**
     * This is kept as the server's string; the per-order pay choices themselves come from
     * PlaceOrderMchtBean.pay_method_list.
     */
    private String pay_method_online;
    private String mobile;

    public String getMcht_id() {
        return mcht_id;
    }

    public void setMcht_id(String mcht_id) {
        this.mcht_id = mcht_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRule_text() {
        return rule_text;
    }

    public void setRule_text(String rule_text) {
        this.rule_text = rule_text;
    }

    public String getPay_method_online() {
        return pay_method_online;
    }

    public void setPay_method_online(String pay_method_online) {
        this.pay_method_online = pay_method_online;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
