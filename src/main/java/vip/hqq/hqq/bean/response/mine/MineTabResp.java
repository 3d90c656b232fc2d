package vip.hqq.hqq.bean.response.mine;

/**
 * The mine tab: the store and its counts, kept on disk by TabDataCache.
 */
public class MineTabResp {
    public String name;
    public String phone;
    public String verify_status;
    public String unpaid_order_num;
    public String uncollect_order_num;
    public String red_packet_num;
}
