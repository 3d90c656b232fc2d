package vip.hqq.hqq.bean.response.order;

/**
 * The red packet row of the place-order screen: whether packets apply, its title and the count.
 */
public class RedPacketInfoBean {
    public String is_open;
    public String title;
    public String count_text;
}
