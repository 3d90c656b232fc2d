package vip.hqq.hqq.bean.response.order;

import java.util.List;

import vip.hqq.hqq.bean.local.ShareBean;

/**
 * Pay status of new orders: type "online_pay" (to pay, with methods, amount and timer in seconds)
 * or "pay_succeed" (nothing left to pay).
 */
public class OrderPrepayResp {
    public String type;
    public String title;
    public String desc;
    public List<PayTypeBean> method_list;
    public String order_ids;
    public String amount_text;
    public String timer;
    public ShareBean share_info;
}
