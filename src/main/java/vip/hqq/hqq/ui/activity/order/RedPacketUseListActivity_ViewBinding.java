/*
 * Connects RedPacketUseListActivity's list field to rlv_red_packet_contain in the source view, and
 * clears it again in unbind.
 */
package vip.hqq.hqq.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class RedPacketUseListActivity_ViewBinding implements Unbinder {
    private RedPacketUseListActivity target;

    @UiThread
    public RedPacketUseListActivity_ViewBinding(RedPacketUseListActivity target, View source) {
        this.target = target;

        // Fails at bind time if the id is missing or the view is not a RecyclerView.
        target.mRlvRedPacketContain = Utils.findRequiredViewAsType(source, R.id.rlv_red_packet_contain, "field 'mRlvRedPacketContain'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketUseListActivity target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlvRedPacketContain = null;
    }
}
