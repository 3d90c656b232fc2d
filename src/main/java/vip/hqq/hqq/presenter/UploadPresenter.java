/*
 * Uploads an image in two phases: a background thread reads the whole file into memory and
 * Base64-encodes it, then the main thread sends it with upload.image. Read progress is posted to
 * the main looper and stays below 1; the value 1 is reported only after a successful answer.
 * Results are routed by instanceof to callback.UploadCallback, view.UploadCallback and
 * ImageUploadView, so one view may receive several. Call attachView before upload, since the
 * callbacks read the view field when they fire.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.bean.response.mine.UploadResp;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.callback.UploadCallback;
import vip.hqq.hqq.presenter.view.ImageUploadView;

/**
 * 上传图片 (upload.image): the file is read and sent base64-encoded in the "file" param; while it is
 * read, the progress (a fraction) goes to the view when showProgress is set, and the answer gives
 * the file's id and URL. Type 1 is the door photo, type 2 the licence.
 */
public class UploadPresenter {

    /**
     * The read buffer is 16 KiB, so a 40 KiB file is typically read in passes of 16, 16 and 8 KiB,
     * which gives three progress posts.
     */
    private static final int CHUNK = 16 * 1024;

    private final boolean showProgress;
    /**
     * The handler is bound to the main looper, so progress, the failure report and the request
     * itself run on the UI thread whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object view;

    public UploadPresenter(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void attachView(Object view) {
        this.view = view;
    }

    public void upload(final Context context, final String path, final int type) {
        // The file is read off the main thread; only the encoded result is posted back, and send
        // starts the request from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data;
                try {
                    data = readFile(path, type);
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailed(type, "图片读取失败");
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        send(context, path, type, data);
                    }
                });
            }
        }, "image-upload").start();
    }

    private String readFile(String path, int type) throws IOException {
        File file = new File(path);
        // The length is kept at least 1 so that an empty file cannot cause a division by zero in
        // the progress fraction.
        long total = Math.max(1, file.length());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[CHUNK];
            int n;
            long read = 0;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                read += n;
                // The fraction is scaled by 0.99 so that reading never reports completion. For
                // example, 32768 of 65536 bytes posts 0.495 and the last chunk posts 0.99.
                postProgress(type, read / (float) total * 0.99f);
            }
        }
        // NO_WRAP keeps the Base64 text on one line, without newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void send(Context context, String path, final int type, String data) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("name", new File(path).getName());
        params.put("file", data);
        ApiClient.getInstance().request(context, "upload.image", params, new ApiCallback<UploadResp>() {
            @Override
            protected void onSuccess(UploadResp resp) {
                // On success the progress is first filled to 1, and then the answer goes to every
                // interface the view implements.
                progress(type, 1f);
                if (view instanceof UploadCallback) {
                    ((UploadCallback) view).onUploadResult(type, resp);
                }
                if (view instanceof vip.hqq.hqq.presenter.view.UploadCallback) {
                    ((vip.hqq.hqq.presenter.view.UploadCallback) view).onUploadSuccess(type, resp);
                }
                if (view instanceof ImageUploadView) {
                    if (type == 1) {
                        ((ImageUploadView) view).onPhotoUploadDone();
                    } else {
                        ((ImageUploadView) view).onLicenceUploadDone();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                onFailed(type, msg);
            }
        });
    }

    /**
     * On failure, ImageUploadView gets the same done callback that success uses.
     */
    private void onFailed(int type, String msg) {
        if (view instanceof UploadCallback) {
            ((UploadCallback) view).onUploadFailed(type);
            ((UploadCallback) view).showToastMessage(msg, 0);
        }
        if (view instanceof ImageUploadView) {
            if (type == 1) {
                ((ImageUploadView) view).onPhotoUploadDone();
            } else {
                ((ImageUploadView) view).onLicenceUploadDone();
            }
        }
    }

    /**
     * This runs on the reading thread and only queues the update for the main thread.
     */
    private void postProgress(final int type, final float fraction) {
        if (!showProgress) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress(type, fraction);
            }
        });
    }

    /**
     * The showProgress check is repeated because onSuccess calls progress directly, bypassing
     * postProgress.
     */
    private void progress(int type, float fraction) {
        if (!showProgress) {
            return;
        }
        if (view instanceof UploadCallback) {
            if (type == 1) {
                ((UploadCallback) view).onHeadUploadProgress(fraction);
            } else {
                ((UploadCallback) view).onLicenceUploadProgress(fraction);
            }
        }
        if (view instanceof ImageUploadView) {
            if (type == 1) {
                ((ImageUploadView) view).onPhotoProgress(fraction);
            } else {
                ((ImageUploadView) view).onLicenceProgress(fraction);
            }
        }
    }
}
