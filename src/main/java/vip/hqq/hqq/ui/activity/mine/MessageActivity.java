package vip.hqq.hqq.ui.activity.mine;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 消息: a plain screen (the first commit doesn't hold its content).
 */
public class MessageActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, MessageActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_message;
    }
}
