// Stand-in for the WeChat open SDK. The WeChat app can't be had here, so this client plays its
// part: a request is answered at once by starting the app's <package>.wxapi entry activity (as
// WeChat does), whose handleIntent hands the answer to the app.
// - Sign-in (SendAuth.Req): the device's WeChat account (ACCOUNT, system property hqq.wx.account,
//   default "wx_demo") agrees; the code is "<account>.<nonce>", which the API stand-in exchanges
//   for the store bound to that account.
// - Pay (PayReq): answered unpaid (PAY_ERR_CODE, ERR_USER_CANCEL) unless a test sets it.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    public static String ACCOUNT = System.getProperty("hqq.wx.account", "wx_demo");
    public static int PAY_ERR_CODE = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";
    private static final String PREPAY_ID = "_wxapi_payresp_prepayid";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            String entry;
            intent.putExtra(TYPE, req.getType());
            intent.putExtra(TRANSACTION, req.transaction);
            if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
                intent.putExtra(ERR, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(CODE, ACCOUNT + "." + UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                intent.putExtra(ERR, PAY_ERR_CODE);
                intent.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
            } else {
                return false;
            }
            intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra(TYPE, 0);
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(CODE);
                auth.state = intent.getStringExtra(STATE);
                resp = auth;
            } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(PREPAY_ID);
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
