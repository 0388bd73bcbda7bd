/*
 * The intercept step claims a vertical drag once it passes the touch slop with the child at its
 * top or its end. onTouchEvent then offsets the child by half the finger travel. A long enough
 * release sets isRefreshing or isLoadingMore, shows the header or footer and calls the listener,
 * and the finish methods undo all three. While either flag is set, drags are left to the children.
 */
package com.melveren.yongche.common.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melveren.yongche.common.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Pull-to-refresh container around one scrolling child. Pulling down at the top of the child
 * (or startRefresh) shows the header and calls onRefresh; pulling up at its end shows the footer
 * and calls onLoadMore. The screen ends them with finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * These flags are public and writable; startRefresh and startLoadMore never set one while the
     * other is true.
     */
    public boolean isRefreshing;
    public boolean isLoadingMore;

    private View contentView;
    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter refreshListener;
    private float maxHeadHeight;
    private boolean floatRefresh;
    private final int touchSlop;
    /**
     * Y of the ACTION_DOWN seen in onInterceptTouchEvent; every later offset is measured from it.
     */
    private float downY;
    /**
     * 1 for a pull down, -1 for a pull up, 0 when no drag was intercepted; onTouchEvent leaves
     * events to the superclass while it is 0.
     */
    private int dragDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxHeadHeight = dp(120);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first inflated child is the content. The header and footer are added after
            // it, so as later FrameLayout children they draw above it.
            contentView = getChildAt(0);
        }
        if (headerView == null) {
            setHeaderView(new ProgressLayout(getContext()));
        }
        if (bottomView == null) {
            setBottomView(new ProgressLayout(getContext()));
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addEdgeView(header, Gravity.TOP);
        // Visibility follows the current state, so a header swapped in during a refresh shows at
        // once.
        header.setVisibility(isRefreshing ? VISIBLE : GONE);
    }

    public void setBottomView(View bottom) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = bottom;
        addEdgeView(bottom, Gravity.BOTTOM);
        bottom.setVisibility(isLoadingMore ? VISIBLE : GONE);
    }

    private void addEdgeView(View view, int gravity) {
        ViewGroup.LayoutParams given = view.getLayoutParams();
        // Width always fills the layout; the view's own height is kept if it has layout params,
        // otherwise wrap_content is used.
        int height = given != null ? given.height : LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
    }

    /** The longest pull, in dp; half of it starts a refresh or load. */
    public void setMaxHeadHeight(int heightDp) {
        this.maxHeadHeight = dp(heightDp);
    }

    /** true: the header is drawn over the content; false: the content moves down below it. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.refreshListener = listener;
    }

    public void startRefresh() {
        // Does nothing while either operation runs, so the listener is not called twice.
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isRefreshing = true;
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
            if (!floatRefresh && contentView != null) {
                // Posted because a header that was just made visible has no measured height yet;
                // after layout, the content is pushed down by that height.
                headerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because finishRefreshing may run before the post does.
                        if (isRefreshing && contentView != null) {
                            contentView.setTranslationY(headerView.getHeight());
                        }
                    }
                });
            }
        }
        if (refreshListener != null) {
            // Called after the flag is set, so the listener may call finishRefreshing right away.
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        if (bottomView != null) {
            bottomView.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        isRefreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (contentView != null) {
            contentView.setTranslationY(0);
        }
    }

    public void finishLoadmore() {
        isLoadingMore = false;
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
        if (contentView != null) {
            contentView.setTranslationY(0);
        }
    }

    public void finishHeaderAndFooter() {
        finishRefreshing();
        finishLoadmore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || isRefreshing || isLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) false means the child is at its top; with a slop of 16
                // px, a 20 px downward move there starts a pull down.
                if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
                    dragDirection = 1;
                    return true;
                }
                if (dy < -touchSlop && !contentView.canScrollVertically(1)) {
                    dragDirection = -1;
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
        if (dragDirection == 0 || contentView == null) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, clamped to the limit: a 300 px pull with a 240 px limit
                // gives an offset of 150 px.
                float offset = Math.max(-maxHeadHeight, Math.min(maxHeadHeight, dy / 2));
                // Only offsets in the drag's own direction are applied, so a pull down never moves
                // the content up.
                if (dragDirection > 0 ? offset > 0 : offset < 0) {
                    contentView.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                // The drag offset is always cleared on release; a refresh without floatRefresh
                // then offsets the content again by the header height.
                contentView.setTranslationY(0);
                // Only ACTION_UP can start work. dy / 2 must reach half the limit, so with a 240
                // px limit the finger must travel at least 240 px.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= maxHeadHeight / 2) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private float dp(float value) {
        // Converts dp to pixels by screen density, so 120 dp at density 2 is 240 px.
        return value * getResources().getDisplayMetrics().density;
    }
}
