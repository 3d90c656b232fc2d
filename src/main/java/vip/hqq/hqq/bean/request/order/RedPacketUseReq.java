package vip.hqq.hqq.bean.request.order;

import java.io.Serializable;
import java.util.List;

/**
 * The order's suppliers, sent as mchtJson to ask which red packets it can use.
 */
public class RedPacketUseReq implements Serializable {
    public List<RedMchtInfoBean> mchtJson;
}
