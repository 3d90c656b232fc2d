/*
 * Shows a permission-off message with a cancel button and a go-to-settings button, built in code
 * for the one Permission passed in. Each button first dismisses the dialog and then calls back
 * into that Permission: cancel reaches onCancel and settings reaches openSettings. Back presses
 * and outside touches don't close it, so the user has to choose between the two buttons.
 */
package vip.hqq.hqq.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.hqq.hqq.utils.permission.Permission;

/**
 * Tells the user that a permission is off and offers the app's settings; cancelling tells the
 * permission's onCancel.
 */
public class PermissionDialog extends Dialog {
    private final Permission permission;

    public PermissionDialog(Activity activity, Permission permission) {
        super(activity);
        this.permission = permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels for all padding; at density 2.0 this gives 32 px, and the cast
        // drops any fraction.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(getContext());
        message.setTextColor(Color.BLACK);
        message.setText("需要的权限已关闭，请到设置页面打开，否则功能无法正常使用");
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView cancel = button("取消", Color.GRAY, pad);
        TextView settings = button("去设置", Color.rgb(0xdd, 0x0b, 0x0b), pad);
        buttons.addView(cancel);
        buttons.addView(settings);
        layout.addView(buttons);
        setContentView(layout);
        // Without this, a back press or outside tap would close the dialog and the Permission
        // would hear no choice.
        setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                permission.onCancel();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                permission.openSettings();
            }
        });
    }

    private TextView button(String text, int color, int pad) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        // Only left and top padding are set: the left gap separates the two buttons in the row,
        // and the top gap spaces them from the message.
        button.setPadding(pad, pad, 0, 0);
        return button;
    }
}
