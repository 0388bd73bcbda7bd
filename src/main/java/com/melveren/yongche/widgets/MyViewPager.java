/*
 * Pages through its children exactly as a plain ViewPager does. Its nested listener interface
 * gives empty default bodies for scroll progress and scroll state, so an implementer writes only
 * onPageSelected.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The card pager of the main screen. Its MyOnPageChangeListener needs only onPageSelected.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MyOnPageChangeListener extends ViewPager.OnPageChangeListener {

        /**
         * Default methods need Java 8 language support; these two empty bodies drop every scroll
         * callback the pager sends.
         */
        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        default void onPageScrollStateChanged(int state) {
        }
    }
}
