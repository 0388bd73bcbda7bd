/*
 * Keeps the tab row and a ViewPager in step. setViewPager builds one weighted TextView per page
 * and registers a page listener, and taps go through setCheckTextTab to the pager. Both paths end
 * in selectTab, which recolors the tabs and records currentTab for onDraw. Call setViewPager after
 * the adapter is set; otherwise the row is built from the count given to setInfoDataNum, with
 * empty titles. Each call adds another page listener to the pager.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs, one per page of the ViewPager (titles from the adapter's getPageTitle),
 * with an indicator line under the current one. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Its color serves both the indicator line and the selected tab's text, so
     * setIndicatorColorResource changes both.
     */
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int tabCount;
    private int currentTab;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; this turns it back on so the indicator gets drawn.
        setWillNotDraw(false);
        // Two dp in pixels, truncated, e.g. 3 px at density 1.5.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setIndicatorColorResource(int colorResId) {
        // The selected tab's text keeps its old color until the next selectTab call.
        indicatorPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    /** The number of tabs; setViewPager takes it from the adapter when that has more or fewer pages. */
    public void setInfoDataNum(int count) {
        this.tabCount = count;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            tabCount = adapter.getCount();
        }
        // With no adapter the loop uses tabCount as set before and gives every tab an empty title.
        for (int i = 0; i < tabCount; i++) {
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            CharSequence title = adapter != null ? adapter.getPageTitle(i) : null;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckTextTab(position);
                }
            });
            // Zero width with weight 1 splits the row equally, e.g. 4 tabs in a 1080 px row get
            // 270 px each.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the pager's current page at once, without waiting for a page change.
        selectTab(pager.getCurrentItem());
    }

    /** Selects the tab and shows its page. */
    public void setCheckTextTab(int position) {
        selectTab(position);
        // Skips setCurrentItem when the pager already shows the page; when the page does change,
        // the page listener calls selectTab a second time with the same position.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    private void selectTab(int position) {
        currentTab = position;
        // The chosen tab takes the indicator color and every other tab a fixed color.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? indicatorPaint.getColor() : Color.parseColor("#666666"));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position outside the built tabs, e.g. before any tab exists, draws no line.
        if (currentTab < 0 || currentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentTab);
        // The line spans the tab's own left and right edges and fills the bottom indicatorHeight
        // pixels of the strip.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
