package vip.hqq.hqq.widget.observablesview;

/**
 * Told of a scrolling view's vertical offset and of the touches that move it.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
