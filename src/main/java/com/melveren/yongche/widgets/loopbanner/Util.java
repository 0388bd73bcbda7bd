/*
 * Converts density-independent pixels to whole pixels.
 */
package com.melveren.yongche.widgets.loopbanner;

import android.content.Context;

/**
 * Unit conversion for the banner views.
 */
public class Util {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
