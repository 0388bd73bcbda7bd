/*
 * An empty LinearLayout that stacks whatever the screen adds from top to bottom.
 */
package com.melveren.yongche.common.tkrefreshlayout.Footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Load-more footer: a container for the view the screen adds to it.
 */
public class NewLoadingView extends LinearLayout {

    public NewLoadingView(Context context) {
        // Delegates with null attrs, so instances built in code and inflated instances both get
        // the vertical orientation.
        this(context, null);
    }

    public NewLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
