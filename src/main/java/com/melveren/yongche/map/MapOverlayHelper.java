/*
 * Adds only an Activity-typed constructor; all sensor handling comes from LocationMarkerTracker,
 * which keeps the application context instead.
 */
package com.melveren.yongche.map;

import android.app.Activity;

/**
 * The direction follower of a screen's location marker: turns the marker with the phone while the
 * screen is resumed (start in onResume, stop in onPause).
 */
public class MapOverlayHelper extends LocationMarkerTracker {

    public MapOverlayHelper(Activity activity) {
        super(activity);
    }
}
