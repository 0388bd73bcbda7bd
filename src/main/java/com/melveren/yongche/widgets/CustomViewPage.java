/*
 * Turns off all of the ViewPager's own touch handling by answering false to both interception and
 * touch events.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not page on swipes; only setCurrentItem moves it.
 */
public class CustomViewPage extends ViewPager {

    public CustomViewPage(Context context) {
        super(context);
    }

    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch with the child views, so a horizontal drag is never
        // taken over for paging.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Since the pager consumes no touches, it never starts a drag itself.
        return false;
    }
}
