package vip.hqq.hqq.bean.local;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a sign-in request, posted on EventBus by the WeChat entry activity.
 */
public class WeiXinLoginResult {
    private final BaseResp resp;

    public WeiXinLoginResult(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
