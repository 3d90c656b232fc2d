// Stand-in for ShareSDK's Platform (sharing hands content to the WeChat app, which can't be had
// here). The client counts as installed when the device has the WeChat package; a share then can't
// complete here and is reported as cancelled, and without the client it is reported as an error.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (isClientValid()) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onError(this, ACTION_SHARE, new Throwable("WechatClientNotExistException"));
        }
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imageUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
