package vip.hqq.hqq.bean.local;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a pay request, posted on EventBus by the WeChat pay entry activity.
 */
public class WeiXinPayResult {
    private final BaseResp resp;

    public WeiXinPayResult(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
