/*
 * Sets a MsgView badge from a count and ignores a null view.
 */
package vip.hqq.hqq.widget.tablayout.utils;

import android.view.View;

import vip.hqq.hqq.widget.tablayout.widget.MsgView;

/**
 * Shows a count on a badge: hidden at 0, "99+" above 99.
 */
public class BadgeUtils {

    public static void setMsgCount(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        // Zero and negative counts hide the badge; 100 shows "99+", and 7 shows "7".
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
