/*
 * A popup that can only be built through the nested Builder. The Builder collects a content view,
 * an animation style and a background, and create() turns them into a full-screen, focusable
 * window that closes on an outside touch.
 */
package vip.hqq.hqq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹窗：全屏、可获得焦点、点外部关闭，由 Builder 设置内容、动画和背景
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Private, so instances come only from Builder.create().
     */
    private CommonPopupWindow(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int animationStyle;
        private Drawable background;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow window = new CommonPopupWindow(context);
            // The Builder sets no default view, so setView must be called before create().
            window.setContentView(view);
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            // 0 means no style was set, so the window keeps its default animation.
            if (animationStyle != 0) {
                window.setAnimationStyle(animationStyle);
            }
            // The background is passed on as given, null included.
            window.setBackgroundDrawable(background);
            return window;
        }
    }
}
