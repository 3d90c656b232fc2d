/*
 * Stand-in for the zbar barcode scanner's CaptureActivity (the zbar library is not served, and the
 * camera is a device that can't be had here). start(Context) opens the scan screen; the screen shows
 * that no camera picture is available and closes with RESULT_CANCELED, as the real one does when
 * the user leaves it without a code.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** Opens the scan screen. */
    public static void start(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫码：此设备没有可用的摄像头");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
