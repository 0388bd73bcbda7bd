// Stand-in for the Sensors Analytics AspectJ runtime (not served on Maven Central): only the members this app calls.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/** Click advice: records nothing. */
public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onViewClickAOP(JoinPoint joinPoint) {
    }

    public void onButterknifeClickAOP(JoinPoint joinPoint) {
    }
}
