package vip.hqq.hqq.ui.activity.order;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 失效红包: a plain screen (the first commit doesn't hold its content).
 */
public class InvalidRedPacketListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, InvalidRedPacketListActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_invalid_red_packet_list;
    }
}
