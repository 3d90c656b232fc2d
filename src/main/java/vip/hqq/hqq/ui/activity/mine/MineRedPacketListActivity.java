package vip.hqq.hqq.ui.activity.mine;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 我的红包: a plain screen (the first commit doesn't hold its content).
 */
public class MineRedPacketListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, MineRedPacketListActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_mine_red_packet_list;
    }
}
