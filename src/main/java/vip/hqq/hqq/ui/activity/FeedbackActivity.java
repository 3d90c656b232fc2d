package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 意见反馈: a plain screen (the first commit doesn't hold its content).
 */
public class FeedbackActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, FeedbackActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_feedback;
    }
}
