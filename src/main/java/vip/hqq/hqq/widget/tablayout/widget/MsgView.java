/*
 * A TextView type for unread-count badges, filled or hidden by BadgeUtils; its look comes from the
 * layout using it.
 */
package vip.hqq.hqq.widget.tablayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读数角标：显示数字的 TextView（背景和字色由布局给出）
 */
public class MsgView extends TextView {

    public MsgView(Context context) {
        super(context);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
