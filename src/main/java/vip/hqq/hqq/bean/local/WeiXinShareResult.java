package vip.hqq.hqq.bean.local;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a share, posted on EventBus by the WeChat entry activity.
 */
public class WeiXinShareResult {
    private final BaseResp resp;

    public WeiXinShareResult(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
