/*
 * Places a ViewPager filling the layout, and optionally an IconHintView along the bottom, and
 * rolls the pages with one Runnable on a main-thread Handler. The roll reposts itself every time
 * it runs. schedule is called on adapter change, attach and resume, and always removes a pending
 * roll first, so at most one is queued; detach and pause remove it. A DataSetObserver on the
 * adapter and a page-change listener keep the dots in step with the page count and the current
 * page.
 */
package com.melveren.yongche.widgets.loopbanner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A banner: a ViewPager that moves to the next page every four seconds (back to the first after
 * the last), with page dots at the bottom. pause / resume stop and restart the rolling.
 */
public class RollPagerView extends RelativeLayout {

    private static final long DELAY = 4000;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IconHintView hintView;
    private PagerAdapter adapter;
    private boolean paused;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 page nothing moves, but the roll is still rescheduled, so an adapter
            // that later gains pages starts rolling without another call.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !paused) {
                // Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            schedule();
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshHint();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter is unregistered, so its later data changes no longer rebuild the dots.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refreshHint();
        schedule();
    }

    public void setHintView(IconHintView view) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = view;
        // The hint view's own height sets the bar height, and the bar is pinned to the bottom over
        // the pager.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, view.getHintHeight());
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, params);
        refreshHint();
    }

    public void setHintVewGone() {
        if (hintView != null) {
            hintView.setVisibility(GONE);
        }
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(roll);
    }

    public void resume() {
        paused = false;
        // Undoes setHintVewGone.
        if (hintView != null) {
            hintView.setVisibility(VISIBLE);
        }
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(roll);
        // Nothing is posted while detached; onAttachedToWindow posts it then.
        if (!paused && isAttachedToWindow()) {
            handler.postDelayed(roll, DELAY);
        }
    }

    private void refreshHint() {
        if (hintView != null) {
            // The dots are rebuilt from the current count, then the current page is marked.
            hintView.initView(adapter == null ? 0 : adapter.getCount());
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(roll);
    }
}
