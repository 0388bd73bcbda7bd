/*
 * Turns a ViewPager into an auto-advancing image carousel. setUriList copies the URLs and installs
 * a fresh inner adapter that loads each page with Glide. The roll Runnable re-posts itself on a
 * main-thread Handler while rolling is true: startRoll sets the flag and onDetachedFromWindow
 * clears it and removes the Runnable. A GestureDetector reports taps on the current page, and a
 * page-change listener keeps the dot views in step.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of images loaded from URLs. start / startRoll move to the next image every four
 * seconds (back to the first after the last) unless setNoScroll(true) locks the pager, which
 * also stops swiping. A tap reports the page. When dot views are given, the current one shows
 * the focus image and the others the normal image.
 */
public class RollViewPager extends ViewPager {

    private static final long DELAY = 4000;
    private final List<View> dots;
    private final int focusResId;
    private final int normalResId;
    private final OnItemClickListener onItemClickListener;
    /**
     * A private copy, so the caller's list can change without affecting the adapter's count.
     */
    private final List<String> uris = new ArrayList<>();
    /**
     * Bound to the main looper, so roll and setCurrentItem run on the UI thread wherever the
     * Handler is used from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector tapDetector;
    private boolean noScroll;
    /**
     * Checked at the top of roll, so a run that was already posted ends the loop after detach.
     */
    private boolean rolling;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (!rolling) {
                return;
            }
            // Wraps with a modulo, so with 3 images index 2 goes back to 0. With fewer than two
            // images nothing moves.
            if (!noScroll && uris.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % uris.size(), true);
            }
            // The Runnable re-posts even while noScroll is set, so clearing the lock lets rolling
            // resume without calling startRoll.
            handler.postDelayed(this, DELAY);
        }
    };

    public RollViewPager(Context context, List<View> dots, int focusResId, int normalResId,
                         OnItemClickListener onItemClickListener) {
        super(context);
        this.dots = dots;
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        this.onItemClickListener = onItemClickListener;
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (RollViewPager.this.onItemClickListener != null) {
                    RollViewPager.this.onItemClickListener.onItemClick(getCurrentItem());
                }
                // Returns false, so the tap does not consume the gesture and paging still works.
                return false;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for both swipes and automatic rolls, so the dots follow either one.
                showDot(position);
            }
        });
    }

    public void setUriList(List<String> uriList) {
        uris.clear();
        if (uriList != null) {
            uris.addAll(uriList);
        }
        // A new adapter is created on every call, so the pager drops old pages and reads the new
        // uris count.
        setAdapter(new ImagePagerAdapter());
        // Needed because setting the adapter does not fire onPageSelected for the starting page.
        showDot(getCurrentItem());
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void start() {
        startRoll();
    }

    public void startRoll() {
        rolling = true;
        // Removing any pending run first keeps repeated calls from stacking several loops that
        // would each advance the page.
        handler.removeCallbacks(roll);
        handler.postDelayed(roll, DELAY);
    }

    private void showDot(int position) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == position ? focusResId : normalResId);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        // The detector sees every event here first, while the return value alone decides whether
        // the pager takes over the gesture. When noScroll is set it never intercepts, so children
        // keep the touch and no swipe starts.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event already reached the detector in onInterceptTouchEvent, so skipping it
        // here keeps it from being counted twice.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            tapDetector.onTouchEvent(ev);
        }
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so the Handler does not keep running the Runnable, which holds this view,
        // after the view leaves the window.
        rolling = false;
        handler.removeCallbacks(roll);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(uris.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
