/*
 * Moves its content by scrolling: a panel top of y is stored as scrollY = -y, so scrollTo(0, -top)
 * places the top and currentTop reads it back. moveTo animates to the top of a target Status over
 * 250 ms, starting either from the current top or from the bottom. settle reports the end of the
 * move. Touch handling drags the top between minOffset and the exit top, then snaps to the nearest
 * of the three tops. targetStatus survives a zero size, and onSizeChanged applies it once the view
 * has a height. topFor reads the offsets each time, so set them before the first layout or move.
 */
package com.melveren.yongche.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom of the screen and rests at one of three heights: opened
 * (its top at minOffset from the top), closed (maxOffset high) or exit (exitOffset high). It can
 * be dragged between them; touches above the panel go to the views behind it. The listener hears
 * the drag progress (0 = opened, 1 = exit) and the state it settles in.
 */
public class ScrollDownLayout extends FrameLayout {

    /**
     * The public resting states, and the only values the listener's onScrollFinished receives.
     */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    /**
     * Adds two passing states: SCROLLING while an animation runs and MOVING while a finger drags.
     */
    public enum InnerStatus {
        EXIT, OPENED, CLOSED, MOVING, SCROLLING
    }

    /**
     * The top of the panel when opened, measured from the top of this view.
     */
    private int minOffset;
    /**
     * The visible height when closed; the closed top is the view height minus this.
     */
    private int maxOffset;
    /**
     * The visible height at exit, turned into a top the same way as maxOffset.
     */
    private int exitOffset;
    private InnerStatus currentInnerStatus = InnerStatus.EXIT;
    /**
     * The last requested resting state; size changes and startAnimat both move to it.
     */
    private Status targetStatus = Status.EXIT;
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * Only one animation runs at a time; each new move or drag cancels the running one.
     */
    private ValueAnimator animator;
    /**
     * Finger travel in pixels before a move counts as a drag.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * Set once the slop is passed, in either onInterceptTouchEvent or onTouchEvent, and cleared on
     * lift.
     */
    private boolean dragging;

    public ScrollDownLayout(Context context) {
        this(context, null);
    }

    public ScrollDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    public int getExitOffset() {
        return exitOffset;
    }

    public InnerStatus getCurrentInnerStatus() {
        return currentInnerStatus;
    }

    /**
     * Animates from where the panel is now; before layout it only records the state.
     */
    public void setToMinOffset() {
        moveTo(Status.OPENED, false);
    }

    public void setToMaxOffset() {
        moveTo(Status.CLOSED, false);
    }

    public void setToExitOffset() {
        moveTo(Status.EXIT, false);
    }

    /** Slides the panel in from the bottom to its current state. */
    public void startAnimat() {
        // Starts from the view's bottom edge, with the panel fully hidden, whatever it showed
        // before.
        moveTo(targetStatus, true);
    }

    private int topFor(Status status) {
        switch (status) {
            case OPENED:
                return minOffset;
            case CLOSED:
                // E.g. a 1600 px view with maxOffset 500 gives a closed top of 1100.
                return getHeight() - maxOffset;
            // EXIT falls through to the default, as any other value would.
            default:
                return getHeight() - exitOffset;
        }
    }

    private int currentTop() {
        // scrollY is negative while the panel is lowered, so its negation is the top; e.g. scrollY
        // -1100 means a top of 1100.
        return -getScrollY();
    }

    private void moveTo(final Status status, boolean fromBottom) {
        targetStatus = status;
        // Cancelling first means the old animation's end cannot settle into a stale state, because
        // its cancel flag blocks that.
        if (animator != null) {
            animator.cancel();
        }
        // Without a height no top can be computed, so only the state is recorded; onSizeChanged
        // places the panel later, without a finished callback.
        if (getHeight() == 0) {
            currentInnerStatus = toInner(status);
            return;
        }
        int from = fromBottom ? getHeight() : currentTop();
        int to = topFor(status);
        if (from == to) {
            // already there: nothing moves, so no scroll finishes either
            currentInnerStatus = toInner(status);
            return;
        }
        // Stays SCROLLING until settle runs; after a cancel, whatever replaced the move sets the
        // state.
        currentInnerStatus = InnerStatus.SCROLLING;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the panel and reports progress through setPanelTop.
                setPanelTop((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A flag for each animation: ValueAnimator calls onAnimationEnd after
            // onAnimationCancel too, and only a natural end may settle.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settle(status);
                }
            }
        });
        animator.start();
    }

    private void settle(Status status) {
        currentInnerStatus = toInner(status);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(status);
        }
    }

    private static InnerStatus toInner(Status status) {
        switch (status) {
            case OPENED:
                return InnerStatus.OPENED;
            case CLOSED:
                return InnerStatus.CLOSED;
            default:
                return InnerStatus.EXIT;
        }
    }

    private void setPanelTop(int top) {
        scrollTo(0, -top);
        if (onScrollChangedListener != null) {
            // Progress runs from the opened top to the exit top, e.g. minOffset 200 and an exit
            // top of 1500: a top of 850 gives 650/1300 = 0.5. A range of zero or less gives 0, and
            // the result is clamped to [0, 1].
            int range = topFor(Status.EXIT) - minOffset;
            float progress = range <= 0 ? 0 : (float) (top - minOffset) / range;
            onScrollChangedListener.onScrollProgressChanged(Math.max(0, Math.min(1, progress)));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change during an animation is left to the animation; otherwise the panel is put
        // straight on the target top, without a finished callback.
        if (animator == null || !animator.isRunning()) {
            setPanelTop(topFor(targetStatus));
            currentInnerStatus = toInner(targetStatus);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press above the panel's top returns false without dispatch, so this layout takes none
        // of that gesture and the parent can pass it to views behind.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < currentTop()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start so later moves can be measured against the slop; children
                // still get the press.
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical travel past the slop takes the gesture from the children, which then
                // receive a cancel.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Reached when no child took the press; returning true keeps the rest of the gesture
            // here.
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the previous event, so the panel follows the finger; a swipe
                // up gives a negative dy and raises the top.
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    currentInnerStatus = InnerStatus.MOVING;
                    // Clamped between the opened top and the exit top, e.g. currentTop 300 and dy
                    // -150 with minOffset 200 gives 200.
                    int top = (int) Math.max(minOffset, Math.min(topFor(Status.EXIT), currentTop() + dy));
                    setPanelTop(top);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a drag leaves the panel where it is.
                if (dragging) {
                    dragging = false;
                    // Snaps from where the finger left the panel; fling speed plays no part.
                    moveTo(nearestStatus(), false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Picks the resting top closest to the current one. EXIT is the starting pick and only a
     * strictly smaller distance replaces it, so a tie favors EXIT, then OPENED. E.g. tops 200,
     * 1100 and 1500 with the panel at 1200 give distances 1000, 100 and 300, so CLOSED wins.
     */
    private Status nearestStatus() {
        int top = currentTop();
        Status nearest = Status.EXIT;
        int best = Math.abs(top - topFor(Status.EXIT));
        for (Status status : new Status[]{Status.OPENED, Status.CLOSED}) {
            int distance = Math.abs(top - topFor(status));
            if (distance < best) {
                best = distance;
                nearest = status;
            }
        }
        return nearest;
    }

    public interface OnScrollChangedListener {

        /**
         * Called for every panel move, animated or dragged, with a value in [0, 1].
         */
        void onScrollProgressChanged(float currentProgress);

        /**
         * Called only when an animation runs to its end, not on jumps, size changes or an
         * unchanged target.
         */
        void onScrollFinished(Status currentStatus);
    }
}
