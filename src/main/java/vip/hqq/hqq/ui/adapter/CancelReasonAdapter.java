/*
 * Shows cancel reasons as rows, each with a check image that is on only for the row at
 * selectedPosition. A tap reports the row's position and text to the listener and does not change
 * the selection. The owner calls setSelectedPosition with the chosen row and refreshes the list so
 * the check is redrawn.
 */
package vip.hqq.hqq.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.hqq.hqq.R;

/**
 * The cancel reasons as a single-choice list; a tap hands the row's reason to the listener.
 */
public class CancelReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final CancelReasonListener listener;
    /**
     * -1 matches no layout position, so no row starts checked.
     */
    private int selectedPosition = -1;

    public CancelReasonAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, CancelReasonListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * Only stores the index; rows show the new check once they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        helper.setText(R.id.tv_reason, item);
        // A row is checked only when its layout position equals the stored index.
        helper.setImageResource(R.id.iv_reason_check, helper.getLayoutPosition() == selectedPosition
                ? R.mipmap.ic_reason_checked : R.mipmap.ic_reason_unchecked);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the row was bound, so it stays
                // correct after rows move.
                listener.onReasonSelected(helper.getLayoutPosition(), item);
            }
        });
    }

    public interface CancelReasonListener {
        void onReasonSelected(int position, String cancelReason);
    }
}
