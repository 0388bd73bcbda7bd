/*
 * Adds nothing to TextView but its two constructors and InnerStatus, whose constants equal
 * View.VISIBLE and View.GONE and so can go straight to setVisibility.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose visibility is set with the InnerStatus values.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final class InnerStatus {

        public static final int VISIBLE = View.VISIBLE;
        public static final int GONE = View.GONE;

        /**
         * No instances can be made; only the constants are used.
         */
        private InnerStatus() {
        }
    }
}
