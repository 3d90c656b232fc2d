package vip.hqq.hqq.ui.activity.category;

import android.content.Context;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.activity.PlainScreenActivity;

/**
 * 商品分类: a plain screen (the first commit doesn't hold its content).
 */
public class CategoryActivity extends PlainScreenActivity {

    public static void start(Context context) {
        launch(context, CategoryActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.screen_category;
    }
}
