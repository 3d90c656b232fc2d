/*
 * Holds a list of items and one listener, which TagFlowLayout in the same package sets. setData
 * and notifyDataChanged both call that listener, so the layout recreates every tag view through
 * getView.
 */
package vip.hqq.hqq.widget.FlowLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a TagFlowLayout one view per item. notifyDataChanged and setData make the layout build
 * its tags again.
 */
public abstract class TagAdapter<T> {

    private List<T> data;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        // A null list is replaced by an empty one, so later getCount calls and the layout's
        // rebuild work on an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
