/*
 * Keeps a running vertical offset by summing onScrolled deltas and reports it, with the drag
 * state, to one ObservableScrollViewCallbacks. A down touch, seen in onInterceptTouchEvent before
 * children get it, marks a new drag and remembers the offset. Up or cancel in onTouchEvent then
 * compares the offset with that mark to report the drag's direction. None of this drag tracking
 * runs until a callbacks object is set.
 */
package vip.hqq.hqq.widget.observablesview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that reports its vertical scroll offset (the sum of its scrolls) and the touches
 * that move it to its ObservableScrollViewCallbacks.
 */
public class ObservableRecyclerView extends RecyclerView {
    private ObservableScrollViewCallbacks mCallbacks;
    private int mScrollY;
    private int mPrevScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    public int getCurrentScrollY() {
        return mScrollY;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mScrollY += dy;
        // Resets to 0 whenever the sum goes negative or the list can't scroll further up, so the
        // top of the list reads 0. For example, +100 then −120 gives 0, not −20.
        if (mScrollY < 0 || !canScrollVertically(-1)) {
            mScrollY = 0;
        }
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
            // Only the first scroll after a down touch is flagged as first.
            mFirstScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstScroll = mDragging = true;
            mPrevScrollY = mScrollY;
            mCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // Example: with the mark at 0, ending at 300 reports UP, ending below the mark
                    // reports DOWN, and ending at 0 reports STOP.
                    mCallbacks.onUpOrCancelMotionEvent(mScrollY > mPrevScrollY ? ScrollState.UP
                            : mScrollY < mPrevScrollY ? ScrollState.DOWN : ScrollState.STOP);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
