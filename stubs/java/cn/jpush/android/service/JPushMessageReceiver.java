// Stand-in for the JPush SDK's JPushMessageReceiver: the receiver JPush delivers its callbacks to.
// No JPush service runs here, so nothing arrives; the app's subclass only needs to be declared.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
