package vip.hqq.hqq.bean.request.order;

import java.io.Serializable;

/**
 * One supplier of the order in a red packet request: its amount, freight and chosen pay method.
 */
public class RedMchtInfoBean implements Serializable {
    public String mcht_id;
    public String mcht_amount;
    public String mcht_freight_amount;
    public String pay_method;
}
