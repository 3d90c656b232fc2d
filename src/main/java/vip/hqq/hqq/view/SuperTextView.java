/*
 * A text view that gives itself a rounded solid background unless one is already set, for example
 * from layout attributes. setSolidColor always installs the same rounded drawable with the new
 * colour, replacing any other background.
 */
package vip.hqq.hqq.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text button with a rounded solid background whose colour can be set.
 */
public class SuperTextView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            // 4 dp in pixels, density times 4, for example 12 px on a density-3 screen.
            background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            background.setColor(0xFFFF6A00);
            setBackground(background);
        }
    }

    public void setSolidColor(int color) {
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        background.setColor(color);
        setBackground(background);
    }
}
