/*
 * A dialog showing an animated loading GIF with an optional message line. The content is built in
 * the constructor, so setMessage can be called before show.
 */
package vip.hqq.hqq.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vip.hqq.hqq.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        setContentView(view);
        messageView = (TextView) view.findViewById(R.id.tv_msg);

        ImageView imgWating = (ImageView) view.findViewById(R.id.iv_waiting);

        // asGif makes Glide decode the drawable as an animation, and SOURCE caches the original
        // data rather than resized results.
        Glide.with(context).load(Integer.valueOf(R.drawable.hqq_loading))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgWating);
    }

    /**
     * Null or empty text returns early, leaving the view's visibility and text as they were.
     */
    public void setMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }
}
