package vip.hqq.jpush;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import vip.hqq.hqq.jpush.HQQJPushActionHandler;
import vip.hqq.hqq.jpush.HQQJPushActionManager;
import vip.hqq.hqq.utils.HQQDebug;

/**
 * Opened by Huawei's push service when a notification sent through the Huawei channel is tapped.
 * The notification's data (JSON in the intent's data or its "JMessageExtra" extra, with the extras
 * under "n_extras") goes the same way as a JPush tap: the NOTIFICATION_OPENED handler.
 */
public class HQQHuaweiNotificationOpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri data = getIntent().getData();
            String message = data != null ? data.toString() : getIntent().getStringExtra("JMessageExtra");
            if (message != null) {
                JSONObject json = new JSONObject(message);
                Bundle bundle = new Bundle();
                JSONObject extras = json.optJSONObject("n_extras");
                bundle.putString("cn.jpush.android.EXTRA", extras == null ? null : extras.toString());
                HQQJPushActionHandler handler = HQQJPushActionManager.getManager()
                        .getHandler("cn.jpush.android.intent.NOTIFICATION_OPENED");
                handler.handleAction(this, bundle);
            }
        } catch (Exception e) {
            HQQDebug.throwE(e);
        }
        finish();
    }
}
