package vip.hqq.hqq.utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends a tracking event with its properties to the Sensors Analytics SDK.
 */
public class TrackUtils {

    public static void track(Context context, String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).track(event, properties);
    }
}
