/*
 * Handles the JPush registration broadcast by reading the registration id from the extras, logging
 * it, and recording it on the Sensors Data user profile under the key jgId.
 */
package vip.hqq.hqq.jpush;

import android.content.Context;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import vip.hqq.hqq.utils.HQQLog;

public class HQQJPushActionRegistrationIdHandler implements HQQJPushActionHandler {

    @Override
    public void handleAction(Context context, Bundle bundle) {
        String jpushId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        HQQLog.i("hqqsensor", "jpushid=" + jpushId);
        SensorsDataAPI.sharedInstance().profilePushId("jgId", jpushId);
    }

}
