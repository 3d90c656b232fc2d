package vip.hqq.hqq.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

import vip.hqq.hqq.bean.local.WeiXinPayResult;

/**
 * Where WeChat answers pay requests: posts WeiXinPayResult on EventBus and closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WeiXinPayResult(resp));
        finish();
    }
}
