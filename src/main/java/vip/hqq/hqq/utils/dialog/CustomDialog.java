/*
 * A Dialog whose content view, size, outside-touch behaviour and optional theme come from a
 * Builder. The Builder inflates a layout first, then its setters fill in text, images, click
 * listeners and text watchers on views inside that layout. create copies the settings into the
 * dialog, and window size and gravity are applied only in onCreate, when the dialog is first
 * shown. Clicks never dismiss the dialog by themselves, so listeners must close it.
 */
package vip.hqq.hqq.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import vip.hqq.hqq.GonaApplication;

public class CustomDialog extends Dialog {

    /**
     * Passed only to setCanceledOnTouchOutside; the Dialog's back-key cancel setting is left
     * unchanged.
     */
    private boolean cancelable;

    private int height;
    private int width;
    private View contentView;
    private Context context;

    private CustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    /**
     * Looks up a view in the builder-inflated layout, so it works before the dialog is shown.
     */
    public View getView(int id) {
        return contentView.findViewById(id);
    }

    private CustomDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width has no default, so it stays 0 unless setWidth was called; every dialog built in
        // DialogFactory calls it.
        lp.width = width;
        // Height is in pixels from setHeight; without that call it stays WRAP_CONTENT.
        lp.height = height;
        window.setAttributes(lp);
    }


    /**
     * 设置传入对象的属性，生成对象
     */
    public static final class Builder {
        private Context context;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int width;
        private boolean cancelable;
        private View contentView;
        /**
         * -1 marks that no theme was given, and create then uses the Dialog constructor without a
         * theme id.
         */
        private int theme = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            CustomDialog dialog;
            if (theme != -1) {
                dialog = new CustomDialog(this, theme);
            } else {
                dialog = new CustomDialog(this);
            }
            return dialog;
        }

        /**
         * Must be called before any setter that looks up a view, since those read contentView and
         * would fail on null. With a null parent, the root's layout params are dropped, and the
         * window size comes from width and height instead.
         */
        public Builder setLayout(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /**
         * Takes a dimension resource id, not pixels; getDimensionPixelOffset converts it to whole
         * pixels by dropping the fraction.
         */
        public Builder setHeight(int heightResId) {
            this.height = context.getResources().getDimensionPixelOffset(heightResId);
            return this;
        }

        public Builder setWidth(int widthResId) {
            this.width = context.getResources().getDimensionPixelOffset(widthResId);
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A missing id gives null, which fails the instanceof check, so the call does nothing; the
         * same holds for a view that is not a TextView.
         */
        public Builder setText2(int resId, String text) {
            if (contentView.findViewById(resId) instanceof TextView) {
                ((TextView) contentView.findViewById(resId)).setText(text);
            }
            return this;
        }

        /**
         * Same as setText2, but it takes a CharSequence, so a SpannableString keeps its spans.
         */
        public Builder setTextSpan(int resId, CharSequence text) {
            if (contentView.findViewById(resId) instanceof TextView) {
                ((TextView) contentView.findViewById(resId)).setText(text);
            }
            return this;
        }

        public Builder setImage(int resId, int pic) {
            if (contentView.findViewById(resId) instanceof ImageView) {
                ((ImageView) contentView.findViewById(resId)).setImageResource(pic);
            }
            return this;
        }

        /**
         * Glide loads a fixed remote image, passed through GonaApplication.mapImageUrl, into the
         * ImageView asynchronously.
         */
        public Builder loadImage(int resId) {
            if (contentView.findViewById(resId) instanceof ImageView) {
                Glide.with(context)
                        .load(GonaApplication.mapImageUrl(context, "http://img.example/home/wenan.png"))
                        .into(((ImageView) contentView.findViewById(resId)));
            }
            return this;
        }

        public Builder setOnClick(int resId, View.OnClickListener listener) {
            if (contentView.findViewById(resId) != null) {
                contentView.findViewById(resId).setOnClickListener(listener);
            }
            return this;
        }

        /**
         * Only null is checked before the cast, so the id must name an EditText or this throws
         * ClassCastException.
         */
        public Builder addTextWatcher(int resId, TextWatcher textWatcher) {
            if (contentView.findViewById(resId) != null) {
                ((EditText) contentView.findViewById(resId)).addTextChangedListener(textWatcher);
            }
            return this;
        }

        /**
         * GONE also frees the view's space in the layout, unlike INVISIBLE.
         */
        public Builder hideView(int resId) {
            if (contentView.findViewById(resId) != null) {
                contentView.findViewById(resId).setVisibility(View.GONE);
            }
            return this;
        }
    }
}
