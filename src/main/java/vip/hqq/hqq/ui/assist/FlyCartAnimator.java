/*
 * Adds the given icon to the activity's decor view, animates it from start to end while shrinking
 * it to 40%, and removes it when the animation ends. The optional listener hears the start and the
 * end, with this animator as argument. start and end are x and y pairs used as translation values.
 */
package vip.hqq.hqq.ui.assist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies an icon over the window from one point (window coordinates) to another, e.g. from a "+"
 * button to the cart icon, and removes it at the end.
 */
public class FlyCartAnimator {

    private AnimationListener animationListener;

    public interface AnimationListener {
        void onAnimationStart(FlyCartAnimator animator);

        void onAnimationEnd(FlyCartAnimator animator);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void fly(Activity activity, final ImageView icon, int[] start, int[] end) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // The icon must have no parent here; ViewGroup.addView throws for a child that already has
        // one.
        root.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AnimatorSet set = new AnimatorSet();
        // Translation offsets the icon from its laid-out position, so start[0]=100 and end[0]=300
        // move it 200 px right over the 600 ms.
        set.playTogether(ObjectAnimator.ofFloat(icon, "translationX", start[0], end[0]),
                ObjectAnimator.ofFloat(icon, "translationY", start[1], end[1]),
                ObjectAnimator.ofFloat(icon, "scaleX", 1f, 0.4f),
                ObjectAnimator.ofFloat(icon, "scaleY", 1f, 0.4f));
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart(FlyCartAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is removed before the listener is told, so onAnimationEnd sees it gone.
                root.removeView(icon);
                if (animationListener != null) {
                    animationListener.onAnimationEnd(FlyCartAnimator.this);
                }
            }
        });
        set.start();
    }
}
