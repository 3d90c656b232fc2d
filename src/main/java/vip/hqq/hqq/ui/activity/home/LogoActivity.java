/*
 * Acts as the loading screen. It picks a splash drawable by distribution channel, asks for storage
 * and coarse location permissions, and meanwhile downloads an image that it saves under
 * "launchImage", the key LaunchActivity reads. Either permission callback starts a one-second
 * countdown through jumpRunnable and handleMessage. At zero the activity finishes with RESULT_OK
 * and a "hasBitmap" extra. A grant also starts the application's shared location client.
 */
package vip.hqq.hqq.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.PrefsHelper;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.permission.PermissionDialogBuilder;
import vip.hqq.hqq.utils.permission.callback.PermissionCallback;

/**
 * 应用加载界面
 */
public class LogoActivity extends BaseActivity implements PermissionCallback {
    @BindView(R.id.iv_splash)
    ImageView mIvSplash;
    private final int requestCode = 0x1004;
    /**
     * Starting at 3, the ticks at 1 s, 2 s and 3 s bring it to 2, 1 and 0, and the third tick
     * sends message 1. The screen lasts about three seconds after the permission answer.
     */
    private int countdown = 3;

    /**
     * Only the download listener sets this, and it is read when message 1 builds the result, so it
     * stays false if the download has not completed by then.
     */
    private boolean hasBitmap = false;//用来判断是否有闪屏图在加载页面使用

    @Override
    public void initView() {
        setSwipeBackEnabled(false);
        getTitleBar().setVisibility(View.GONE);
        loadChannelSplash();

    }

    private void loadChannelSplash() {
        // The countdown starts only from the permission callbacks, so nothing advances until the
        // request is answered.
        PermissionDialogBuilder.requestPermissions(this, 4098, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only four exact channel strings change the drawable; an empty or unrecognised channel
        // keeps the image set by the layout.
        String channel = NavigationUtils.getChannel(this);
        if (!StringUtils.isEmpty(channel)) {
            if (channel.equals("_360")) {
                mIvSplash.setImageDrawable(getResources().getDrawable(R.mipmap.ic_splash_360));
            } else if (channel.equals("huawei")) {
                mIvSplash.setImageDrawable(getResources().getDrawable(R.mipmap.ic_splash_huawei));
            } else if (channel.equals("sougou")) {
                mIvSplash.setImageDrawable(getResources().getDrawable(R.mipmap.ic_splash_sougou));
            } else if (channel.equals("aliyingyong")) {
                mIvSplash.setImageDrawable(getResources().getDrawable(R.mipmap.ic_splash_aliyingyong));
            }
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 进入下一页
                // Any other queued message 1 is removed before the activity finishes.
                handler.removeMessages(1);
                Intent intent = new Intent();
                intent.putExtra("hasBitmap", hasBitmap);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case 2: // 倒数
                countdown--;
                ;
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
        // Only completion is handled. On failure or cancellation nothing is saved and hasBitmap
        // keeps its current value.
        ImageLoader.getInstance().loadImage("http://cdn.example/lunch_img/lunch.png", new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // hasBitmap records whether a bitmap arrived, and the bitmap is passed to
                // saveBitmap even when it is null.
                if (bitmap == null) {
                    hasBitmap = false;
                } else {
                    hasBitmap = true;
                }
                PrefsHelper.saveBitmap(LogoActivity.this, "launchImage", bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_logo_layout;
    }

    /**
     * The grant path starts GonaApplication.locationClient and then schedules the same first tick
     * that the denial path does.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        GonaApplication.locationClient.start();
        handler.postDelayed(jumpRunnable, 1000);
    }


    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2); //倒数
        }
    };

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        handler.postDelayed(jumpRunnable, 1000);
    }

    /**
     * Forwards the system result to PermissionDialogBuilder with this activity as the
     * PermissionCallback, which is how the granted or denied method is reached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionDialogBuilder.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
