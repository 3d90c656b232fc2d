/*
 * Passes the SMS text from an HMS retrieval broadcast to the callback it was built with, or
 * reports a timeout when the broadcast carries no message.
 */
package com.galrera.JPush.HuaWeiPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.auth.api.phone.SmsRetriever;

/**
 * Receives HMS's SMS_RETRIEVED broadcast: the SMS text when one was retrieved, else the timeout.
 */
public class SmsRetrieverReceiver extends BroadcastReceiver {

    public interface SmsRetrieverCallback {
        void onReceived(String content);

        void onTimeOut();
    }

    private final SmsRetrieverCallback callback;

    public SmsRetrieverReceiver(SmsRetrieverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        // Any broadcast without the message extra counts as a timeout, so onTimeOut also fires for
        // an intent that lacks it for some other reason.
        if (content != null) {
            callback.onReceived(content);
        } else {
            callback.onTimeOut();
        }
    }
}
