/*
 * Builds five star characters in a row, each with a click listener that knows its 1-based
 * position. setCountSelected is the single place that stores the count and recolours the stars,
 * and it is used by taps, by the constructor and by callers.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; a tap on a star selects it and the ones before it and tells the listener the count.
 */
public class XLHRatingBar extends LinearLayout {

    private static final int STARS = 5;
    private final TextView[] stars = new TextView[STARS];
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so each listener keeps its own star number, 1 for the
            // first and 5 for the last.
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(24);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled bar ignores taps, but setCountSelected called from code still
                    // changes it.
                    if (!isEnabled()) {
                        return;
                    }
                    // Stored before the listener runs, so getCountSelected inside onChange already
                    // returns the new count.
                    setCountSelected(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onChange(count, XLHRatingBar.this);
                    }
                }
            });
            addView(star);
            stars[i] = star;
        }
        setCountSelected(0);
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        // Clamped to 0..5, so 7 shows five stars and -2 none. Stars whose index is below the count
        // get the selected colour; count 3 colours indexes 0, 1 and 2.
        this.countSelected = Math.max(0, Math.min(STARS, countSelected));
        for (int i = 0; i < STARS; i++) {
            stars[i].setTextColor(Color.parseColor(i < this.countSelected ? "#FFB400" : "#DDDDDD"));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {

        void onChange(int countSelected, View view);
    }
}
