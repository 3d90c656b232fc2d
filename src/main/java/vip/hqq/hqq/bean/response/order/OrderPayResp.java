package vip.hqq.hqq.bean.response.order;

/**
 * A created payment: what to hand to the pay app (prepare) and its receipt id.
 */
public class OrderPayResp {
    public Prepare prepare;
    public Receipt receipt;

    /**
     * request is the Alipay order string; the other fields are the WeChat pay request.
     */
    public static class Prepare {
        public String request;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

    public static class Receipt {
        public String receipt_id;
    }
}
