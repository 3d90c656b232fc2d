/*
 * Receives WeChat SDK callbacks for this app, turns each response into an EventBus event and then
 * finishes at once. Sign-in responses become WeiXinLoginResult, and every other response type
 * becomes WeiXinShareResult. A subclass can override onResp to post a different event.
 */
package vip.hqq.hqq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import vip.hqq.hqq.bean.local.WeiXinLoginResult;
import vip.hqq.hqq.bean.local.WeiXinShareResult;

/**
 * Where WeChat answers sign-in and share requests: posts WeiXinLoginResult or WeiXinShareResult
 * on EventBus and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayHelper.APP_ID, false);
        // An intent the SDK can't handle carries no response, so the screen closes immediately.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step when an existing instance is reused for a new response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            EventBus.getDefault().post(new WeiXinLoginResult(resp));
        } else {
            EventBus.getDefault().post(new WeiXinShareResult(resp));
        }
        finish();
    }
}
