package vip.hqq.hqq.ui.activity.mine;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 我的评价: a plain screen (the first commit doesn't hold its content).
 */
public class MineCommentListActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, MineCommentListActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_mine_comment_list;
    }
}
