package vip.hqq.hqq.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import vip.hqq.hqq.bean.response.order.OrderPayResp;

/**
 * The app's WeChat client: sign-in and pay requests. WeChat answers them through the entry
 * activities of this package, which post the answers on EventBus.
 */
public class WXPayHelper {
    public static final String APP_ID = "wx_hqq_app";

    private final IWXAPI api;

    public WXPayHelper(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /** Asks WeChat to sign the user in; the answer (a code) reaches WXEntryActivity. */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "hqq_login";
        api.sendReq(req);
    }

    /** Hands a prepared WeChat payment to WeChat; the answer reaches WXPayEntryActivity. */
    public void pay(OrderPayResp.Prepare prepare) {
        PayReq req = new PayReq();
        req.appId = prepare.appid;
        req.partnerId = prepare.partnerid;
        req.prepayId = prepare.prepayid;
        req.packageValue = prepare.packageValue;
        req.nonceStr = prepare.noncestr;
        req.timeStamp = prepare.timestamp;
        req.sign = prepare.sign;
        api.sendReq(req);
    }

    public IWXAPI getApi() {
        return api;
    }
}
