/*
 * An edit text whose start-side drawable can be swapped at run time while the other three compound
 * drawables stay as they are.
 */
package vip.hqq.hqq.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The home page's search box, with an icon on its left.
 */
public class HomeClearSearchEditText extends AppCompatEditText {

    public HomeClearSearchEditText(Context context) {
        super(context);
    }

    public HomeClearSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeft(int resId) {
        Drawable left = ContextCompat.getDrawable(getContext(), resId);
        // The relative array is ordered start, top, end, bottom; indices 1 to 3 are passed back
        // unchanged, so only the start icon is replaced.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(left, drawables[1], drawables[2], drawables[3]);
    }
}
