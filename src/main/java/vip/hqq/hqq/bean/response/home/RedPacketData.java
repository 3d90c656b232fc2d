package vip.hqq.hqq.bean.response.home;

import java.io.Serializable;
import java.util.List;

import vip.hqq.hqq.bean.response.order.RedPacketItemBean;

/**
 * Red packets handed to the store; is_bounced "1" asks the home page to show them.
 */
public class RedPacketData implements Serializable {
    public String is_bounced;
    public List<RedPacketItemBean> list;
}
