/*
 * Binds the abc TextView from the source view into SampFragment when constructed and clears it on
 * unbind.
 */
package vip.hqq.hqq.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.hqq.hqq.R;

public class SampFragment_ViewBinding implements Unbinder {
    private SampFragment target;

    @UiThread
    public SampFragment_ViewBinding(SampFragment target, View source) {
        this.target = target;

        // A required lookup: the inflated layout must contain R.id.abc.
        target.abc = Utils.findRequiredViewAsType(source, R.id.abc, "field 'abc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Setting target to null marks the binding as cleared, so a second unbind throws
        // IllegalStateException.
        SampFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.abc = null;
        }
    }
}
