/*
 * Shows the bitmap saved under "launchImage" for a short countdown, then finishes with RESULT_OK
 * and a slide transition. The countdown runs on BaseActivity's handler. jumpRunnable sends message
 * 2 one second after each post, and handleMessage decrements countdown and reposts the runnable
 * until it reaches zero. At zero it sends message 1, which finishes the screen.
 */
package vip.hqq.hqq.ui.activity.home;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.PrefsHelper;

/**
 * 开机启动页
 */

public class LaunchActivity extends BaseActivity {
    @BindView(R.id.iv_splash)
    ImageView mIvSplash;
    /**
     * Starting at 2, the tick at 1 s leaves 1 and reposts, and the tick at 2 s reaches 0 and sends
     * message 1. The screen therefore lasts about two seconds.
     */
    private int countdown = 2;

    @Override
    public void initView() {
        setSwipeBackEnabled(false);
        getTitleBar().setVisibility(View.GONE);
        handler.postDelayed(jumpRunnable, 1000);
    }

    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2); //倒数
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 进入下一页
                handler.removeMessages(1);
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case 2: // 倒数
                countdown--;;
                if (countdown == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.postDelayed(jumpRunnable, 1000);
                }
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The saved bitmap is read with a null default, so if nothing has been saved the image
        // view is given null.
        mIvSplash.setImageBitmap(PrefsHelper.getBitmap(this, "launchImage", null));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_launch_layout;
    }
}
