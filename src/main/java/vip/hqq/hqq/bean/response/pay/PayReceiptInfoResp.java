package vip.hqq.hqq.bean.response.pay;

import vip.hqq.hqq.bean.local.ShareBean;

/**
 * The receipt of a payment: is_sucess "1" when it is paid.
 */
public class PayReceiptInfoResp {
    public String is_sucess;
    public String title;
    public ParityInfo parity_info;
    public ShareBean share_info;

    public static class ParityInfo {
        public String savePrice;
        public String productNumber;
    }
}
