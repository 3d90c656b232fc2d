package vip.hqq.hqq.bean.response.order;

import java.util.List;

/**
 * The store's red packets for an order: the usable ones (in_list) and the others (out_list).
 */
public class RedPacketUseResp {
    public String in_text;
    public List<RedPacketItemBean> in_list;
    public String out_text;
    public List<RedPacketItemBean> out_list;
}
