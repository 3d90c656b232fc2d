/*
 * Shows one piece of text in a centred white TextView that is created on demand, and animates the
 * text upward when it changes. Callers check needsTextView before calling setTextView, because
 * each setTextView call adds another child. setList supplies the text, and startScroll applies it
 * and records it as oldText.
 */
package vip.hqq.hqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One digit slot of the home savings counter. It scrolls from its old text to the last text of its
 * list.
 */
public class ScrollBanner extends FrameLayout {
    private TextView textView;
    private List<String> list = new ArrayList<>();
    private String oldText = "0";

    public ScrollBanner(Context context) {
        super(context);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean needsTextView() {
        return textView == null;
    }

    public void setTextView(Context context) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(0xFFFFFFFF);
        // Starts with the last text shown, so a view created after startScroll still shows the
        // newest value.
        textView.setText(oldText);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getOldText() {
        return oldText;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Shows the last text of the list, sliding it in from below.
     */
    public void startScroll() {
        if (list == null || list.isEmpty()) {
            return;
        }
        // oldText is updated even when no TextView exists yet.
        oldText = list.get(list.size() - 1);
        if (textView != null) {
            textView.setText(oldText);
            // Slides the text from one view height below its place up to rest in 500 ms, so the
            // new text enters from the bottom edge.
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(500);
            textView.startAnimation(animation);
        }
    }
}
