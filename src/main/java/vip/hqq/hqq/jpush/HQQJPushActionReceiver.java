/*
 * Receives JPush broadcasts and dispatches each one by its action string to the handler registered
 * in HQQJPushActionManager, passing the intent extras along.
 */
package vip.hqq.hqq.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import vip.hqq.hqq.utils.HQQDebug;
import vip.hqq.hqq.utils.HQQLog;

/**
 * JPush消息接收类
 */
public class HQQJPushActionReceiver extends BroadcastReceiver {

    public HQQJPushActionReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HQQLog.i("JPUSH_ONRECEIVE", intent);
        //获取Action
        String action = intent.getAction();
        //获取Handler
        HQQJPushActionHandler handler = HQQJPushActionManager.getManager().getHandler(action);

        HQQLog.i("JPUSH_ONRECEIVE", action);

        // Actions with no registered handler are logged and otherwise ignored; any exception a
        // handler throws is caught and passed to HQQDebug.throwE instead of escaping onReceive.
        if (handler != null) {
            try {
                Bundle bundle = intent.getExtras();
                HQQLog.i("JPUSH_ONRECEIVE", "Bundle=" + HQQLog.bundle2String(bundle));
                handler.handleAction(context, bundle);
            } catch (Exception e) {
                HQQDebug.throwE(e);
            }
        }
    }
}
