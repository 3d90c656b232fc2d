// Stand-in for Huawei HMS's SmsRetriever (HMS Core can't be had here): starting the retriever
// succeeds; a retrieved SMS then arrives as the SMS_RETRIEVED broadcast with EXTRA_SMS_MESSAGE,
// or without it when the wait timed out.
package com.huawei.hms.auth.api.phone;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;

public class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.huawei.hms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public static SmsRetrieverApi getClient(Activity activity) {
        return new SmsRetrieverApi() {
            @Override
            public Task<Void> startSmsRetriever() {
                Task<Void> task = new Task<>();
                task.finish(null);
                return task;
            }
        };
    }
}
