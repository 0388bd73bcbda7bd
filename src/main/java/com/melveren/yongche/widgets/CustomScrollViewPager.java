package com.melveren.yongche.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @description: 自定义滑动的ViewPager
 */

public class CustomScrollViewPager extends ViewPager {
    /**
     * Off by default, so the pager does not claim swipes until enabled.
     */
    private boolean scrollable = false;

    public CustomScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Combines the flag with the pager's own check: false leaves every touch to the
        // children, true lets the pager decide as usual.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
