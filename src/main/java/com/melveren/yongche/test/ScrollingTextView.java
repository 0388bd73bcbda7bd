/*
 * A single-line TextView that scrolls its text as a marquee repeating without end, and always
 * reports itself as focused so the marquee runs even while another view holds focus.
 */
package com.melveren.yongche.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls sideways (marquee) without needing focus.
 */
public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context) {
        this(context, null);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit instead of stopping after a fixed count.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
