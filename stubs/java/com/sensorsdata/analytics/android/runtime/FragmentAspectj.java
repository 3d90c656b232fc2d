// Stands in for the Sensors Analytics aspect runtime (com.sensorsdata.analytics.android.runtime, the
// ajc-built aspects), which no registry here serves. The served SDK's SensorsDataAutoTrackHelper does the tracking.
package com.sensorsdata.analytics.android.runtime;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.aspectj.lang.JoinPoint;

/**
 * The fragment aspect: advice run after a fragment's woven onHiddenChanged(boolean) has run.
 */
public class FragmentAspectj {
    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    /** Tracks the fragment's page view when it is shown, from the join point's target and argument. */
    public void onHiddenChangedMethod(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args != null && args.length == 1 && args[0] instanceof Boolean) {
            SensorsDataAutoTrackHelper.trackOnHiddenChanged(joinPoint.getTarget(), (Boolean) args[0]);
        }
    }
}
