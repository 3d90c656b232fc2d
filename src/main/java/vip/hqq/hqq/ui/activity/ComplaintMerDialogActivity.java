package vip.hqq.hqq.ui.activity;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 投诉供应商: a plain screen (the first commit doesn't hold its content).
 */
public class ComplaintMerDialogActivity extends PlainScreenActivity {

    public static void start(Context context, String storeId, String source) {
        launch(context, ComplaintMerDialogActivity.class, "store_id", storeId, "source", source);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_complaint_mer;
    }
}
