/*
 * Centres a 36 dp indeterminate ProgressBar with 12 dp of padding above and below;
 * TwinklingRefreshLayout uses it as both its default header and its default footer.
 */
package com.melveren.yongche.common.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Refresh header: a spinning progress circle, centred.
 */
public class ProgressLayout extends FrameLayout {

    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The dp sizes are turned into pixels and truncated: at density 3 the circle is 108 px and
        // each padding 36 px, so a wrap_content header is 180 px tall.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Colours the circle with the first colour given. */
    public void setColorSchemeColors(int... colors) {
        // Null or no colours leave the tint unchanged.
        if (colors != null && colors.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }
}
