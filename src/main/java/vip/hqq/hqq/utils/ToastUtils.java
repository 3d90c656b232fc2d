/*
 * Every entry point ends in showWithIcon: the plain variants pass icon -1 and the icon variants
 * pass their resource id on. The toast is made on the application context with the short duration.
 */
package vip.hqq.hqq.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Short toasts. The screens call them under several names (a message, a tip, an error); an icon
 * toast shows the drawable above the text, and icon -1 means none.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        showWithIcon(context, -1, msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int icon, String msg) {
        showWithIcon(context, icon, msg);
    }

    public static void showIconToast(Context context, int icon, String msg) {
        showWithIcon(context, icon, msg);
    }

    public static void showTipWithIcon(Context context, int icon, String msg) {
        showWithIcon(context, icon, msg);
    }

    public static void showWithIcon(Context context, int icon, String msg) {
        // The check uses StringUtils.isEmpty, so a blank or whitespace-only message shows nothing.
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        Context app = context.getApplicationContext();
        Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        // With an icon, the default toast view is replaced by a centered vertical layout with the
        // image above white text on a translucent black background. That toast is shown in the
        // middle of the screen.
        if (icon != -1) {
            LinearLayout layout = new LinearLayout(app);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Alpha 0xCC is 204 of 255, about 80% opaque.
            layout.setBackgroundColor(0xCC000000);
            // 16 dp converted to pixels, e.g. 48 px at density 3.0.
            int pad = (int) (16 * app.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(app);
            image.setImageResource(icon);
            layout.addView(image);
            TextView text = new TextView(app);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(Gravity.CENTER);
            text.setText(msg);
            layout.addView(text);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
