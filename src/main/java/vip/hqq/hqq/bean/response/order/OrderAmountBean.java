package vip.hqq.hqq.bean.response.order;

/**
 * One amount row of an order, e.g. "商品金额" "¥12.00".
 */
public class OrderAmountBean {
    public String title;
    public String value;
}
