/*
 * Builds a pay-method button in code: a centred column of two text lines inside a frame, with a
 * badge pinned to the top end corner. setButtonBackGround repaints the frame and both text colours
 * for one of three states and marks the view selected only in state 1. The constructor starts the
 * button in state 0. The other setters change only text or visibility.
 */
package vip.hqq.hqq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.hqq.hqq.R;

/**
 * A supplier's pay-method button on the place-order screen: the method's name, an optional tip
 * below it and a "recommended" badge. Its background shows the state: 0 unselected, 1 selected,
 * 2 disabled.
 */
public class PlaceOrderButton extends FrameLayout {
    private final TextView payTypeView;
    private final TextView payTipView;
    private final TextView recommendView;

    public PlaceOrderButton(Context context) {
        this(context, null);
    }

    public PlaceOrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        // 8 dp converted to pixels with the screen density, applied to all four sides of the text
        // column.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        texts.setPadding(pad, pad, pad, pad);
        payTypeView = new TextView(context);
        payTypeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        payTypeView.setGravity(Gravity.CENTER);
        payTipView = new TextView(context);
        payTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        payTipView.setGravity(Gravity.CENTER);
        texts.addView(payTypeView);
        texts.addView(payTipView);
        // The column fills the button's width and is centred; the badge is added after it, so the
        // badge is drawn on top.
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        recommendView = new TextView(context);
        recommendView.setText(R.string.order_recommend);
        recommendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        recommendView.setTextColor(Color.WHITE);
        recommendView.setBackgroundColor(getResources().getColor(R.color.color_e02c2c));
        // The badge starts hidden; setRecommendVisable shows it.
        recommendView.setVisibility(View.GONE);
        addView(recommendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setButtonBackGround(0);
    }

    public void setPayType(String payType) {
        payTypeView.setText(payType);
    }

    public void setPayTip(String payTip) {
        payTipView.setText(payTip);
    }

    public void setPayTipVisable(boolean visible) {
        payTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRecommendVisable(boolean visible) {
        recommendView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 unselected, 1 selected, 2 disabled.
     */
    public void setButtonBackGround(int state) {
        // A new drawable is made on every call, so the border set in the unselected branch never
        // carries over into the other states.
        GradientDrawable background = new GradientDrawable();
        int text;
        if (state == 1) {
            background.setColor(getResources().getColor(R.color.color_dd0b0b));
            text = Color.WHITE;
        } else if (state == 2) {
            background.setColor(getResources().getColor(R.color.color_f5f5f5));
            text = getResources().getColor(R.color.color_c0c0c0);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(2, getResources().getColor(R.color.color_cccccc));
            text = getResources().getColor(R.color.color_666666);
        }
        setBackground(background);
        payTypeView.setTextColor(text);
        payTipView.setTextColor(text);
        // Only state 1 sets the selected flag, so isSelected() tells whether this pay method is
        // chosen.
        setSelected(state == 1);
    }
}
