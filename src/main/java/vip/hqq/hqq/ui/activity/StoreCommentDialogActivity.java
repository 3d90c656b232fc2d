package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 评价门店: a plain screen (the first commit doesn't hold its content).
 */
public class StoreCommentDialogActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, StoreCommentDialogActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_store_comment;
    }
}
