/*
 * Builds one equal-width TextView per title and highlights the selected one with colour and an
 * underline. A tap goes through setCurrentTab and then the listener, but only when the tapped tab
 * isn't already current. Calling setCurrentTab directly restyles the tabs without notifying the
 * listener, and setTabData clears both the old tabs and the selection.
 */
package vip.hqq.hqq.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equally wide text tabs; the selected one is shown in the main colour and underlined.
 */
public class MineCommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#ccac6f");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private OnTabSelectListener listener;
    /**
     * -1 means no tab is selected, so the first tap on any tab notifies the listener.
     */
    private int currentTab = -1;

    public MineCommonTabLayout(Context context) {
        this(context, null);
    }

    public MineCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentTab) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // A width of 0 with weight 1 splits the row equally; three titles get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // After new data, no tab is styled as selected until setCurrentTab is called, and every
        // tab keeps TextView's default colour.
        currentTab = -1;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so only views added by setTabData may live in this
            // layout.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.getPaint().setUnderlineText(i == position);
            // Changing the paint's underline flag doesn't redraw the view by itself, hence the
            // invalidate.
            tab.invalidate();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
