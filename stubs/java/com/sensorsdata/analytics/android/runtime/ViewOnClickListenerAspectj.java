// Stands in for the Sensors Analytics aspect runtime (com.sensorsdata.analytics.android.runtime, the
// ajc-built aspects), which no registry here serves. The served SDK's SensorsDataAutoTrackHelper does the tracking.
package com.sensorsdata.analytics.android.runtime;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.aspectj.lang.JoinPoint;

/**
 * The click aspect: advice run after a woven onClick(View) has run.
 */
public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    /** Tracks the click ($AppClick) on the join point's View argument. */
    public void onViewClickAOP(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args != null && args.length == 1 && args[0] instanceof View) {
            SensorsDataAutoTrackHelper.trackViewOnClick((View) args[0]);
        }
    }
}
