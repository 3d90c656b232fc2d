/*
 * Shows a share image fetched by the presenter and lets the user save it to the gallery or pass it
 * to a share screen. initView wires the click handlers and attaches a ReceiveRedPackagePresenter.
 * loadData asks that presenter for the image, and onShareQrcodeLoaded keeps its URL in shareBean
 * and displays it. Save and share clicks do nothing until shareBean exists. saveBitmap writes a
 * JPEG, registers it with MediaStore and reports the outcome as a toast through handler, while
 * onEventReceived turns WeChat share results into tracking events.
 */
package vip.hqq.hqq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.view.ShareView;
import vip.hqq.hqq.presenter.ReceiveRedPackagePresenter;
import vip.hqq.hqq.bean.ShareQrcodeBean;
import vip.hqq.hqq.bean.local.ShareBean;
import vip.hqq.hqq.bean.local.WeiXinShareResult;
import vip.hqq.hqq.common.log.Logger;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.ImageUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.ToastUtils;

public class ReceiveRedPackageActivity extends BaseActivity implements View.OnClickListener, ShareView {

    @BindView(R.id.back_layout)
    RelativeLayout backLayout;
    @BindView(R.id.save_pic_layout)
    RelativeLayout savePicLayout;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.back_view_layout)
    RelativeLayout backViewLayout;

    @BindView(R.id.red_package_img)
    ImageView redImg;


    /**
     * Receives this activity as its ShareView, so its results come back through
     * onShareQrcodeLoaded, onError and the loading callbacks.
     */
    private ReceiveRedPackagePresenter presenter;
    /**
     * Stays null until onShareQrcodeLoaded runs, which is why both the save and share clicks check
     * it first.
     */
    private ShareBean shareBean;
    // reports the result of saving the picture: 100 failed, 101 succeeded
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    ToastUtils.show(ReceiveRedPackageActivity.this, "保存图片失败");
                    break;
                case 101:
                    ToastUtils.show(ReceiveRedPackageActivity.this, "保存图片成功");
                    break;
            }

        }
    };

    /**
     * The intent carries no extras, because the page fetches its own data in loadData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReceiveRedPackageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_red_package;
    }

    @Override
    public void initView() {
        // The layout has its own back_layout control, so the shared title bar is hidden.
        getTitleBar().setVisibility(View.GONE);
        backLayout.setOnClickListener(this);
        savePicLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // loadData calls presenter.getShareQrcode, so it relies on initView having created and
        // attached the presenter first.
        presenter = new ReceiveRedPackagePresenter();
        presenter.attachView(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void loadData() {
        presenter.getShareQrcode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.save_pic_layout:
                if (shareBean != null) {
                    // The bitmap is fetched again from the stored URL through ImageUtils rather
                    // than read back from redImg.
                    saveBitmap(this, ImageUtils.getBitmapFromUrl(shareBean.img_url));
                }

                break;

            case R.id.share_layout:
                if (shareBean != null) {
                    // The bean passed on has only img_url set.
                    ActivityRouter.openShareTable3(this, shareBean);
                }
                break;
        }
    }

    /**
     * Presenter errors are ignored on this page, so shareBean stays null and the buttons stay
     * inert.
     */
    @Override
    public void onError(String msg, int type) {

    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void onRequestComplete() {
    }

    @Override
    public void onShareQrcodeLoaded(ShareQrcodeBean shareQrcodeBean) {
        // A fresh bean is built on each load, so a later result replaces the earlier URL.
        shareBean = new ShareBean();
        shareBean.img_url = shareQrcodeBean.shareUrl;
        // Every listener outcome dismisses the progress dialog, but backViewLayout becomes visible
        // only when the image actually loads.
        ImageLoader.getInstance().displayImage(shareQrcodeBean.shareUrl, redImg, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgressDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                dismissProgressDialog();
                backViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Creates the folder, writes the JPEG, inserts it into MediaStore, and then asks the scanner
     * to index the file. Message 101 is sent only when all of these steps get through.
     */
    private void saveBitmap(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            // mkdir creates only this one folder directly under the external storage root.
            appDir.mkdir();
        }
        // Millisecond timestamps give each save its own file name, unless two saves land in the
        // same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File picFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picFile);
            // Quality 100 is the highest JPEG quality. A write that fails partway (compress answers
            // false, or flush or close throws) sends message 100 and nothing goes to the gallery; a
            // file that can't be opened sends 100 from insertImage below.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(100).sendToTarget();
            return;
        } finally {
            try {
                // On success fos was already closed in the try block. This close covers the paths
                // where an exception skipped that close, and closing a FileOutputStream twice has
                // no effect.
                if (null != fos) fos.close();
            } catch (IOException e) {
            }
        }
        try {
            // Copies the saved file into the MediaStore image collection with fileName as its
            // title and no description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), picFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.obtainMessage(100).sendToTarget();
            return;
        }
        // Asks the media scanner to index the file at its own path as well.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(picFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
        handler.obtainMessage(101).sendToTarget();
    }

    /**
     * Runs on the main thread. Only ERR_OK, ERR_SENT_FAILED and ERR_USER_CANCEL are tracked, and
     * any other error code falls through silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(WeiXinShareResult event) {
        switch (event.getResp().errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Logger.d("lihua", "微信分享成功");
                // Success and failure differ only in the value ("是" or "否") sent under the same
                // key and event name.
                trackEvent("is_share_success", "是", "share_invite");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.d("lihua", "微信分享失败或取消");
                trackEvent("is_share_success", "否", "share_invite");
                break;
        }
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    /**
     * Builds a one-key JSON object. If put throws, the exception is printed and the event is not
     * sent.
     */
    private void trackEvent(String key, String value, String eventName) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
            TrackUtils.track(this, eventName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
