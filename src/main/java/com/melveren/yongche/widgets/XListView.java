/*
 * Adds a header above the rows and a footer below them, both built in code, and drives them from
 * touch and scroll events. onTouchEvent grows the header while the list is at the top and decides
 * on release whether to refresh; onScroll or a footer tap starts a load. The refreshing and
 * loading flags keep the two apart and block repeats until the caller ends each with stopRefresh
 * or stopLoadMore. Every touch still goes on to ListView's own handling.
 */
package com.melveren.yongche.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Pulling down at the top past the header's
 * height and letting go calls onRefresh; reaching the last row (or tapping the footer) calls
 * onLoadMore. stopRefresh / stopLoadMore end them. Each is switched on with setPullRefreshEnable /
 * setPullLoadEnable.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so the header grows half as fast as the drag.
     */
    private static final float PULL_RATIO = 2f;

    private final TextView headerText;
    private final TextView footerText;
    /**
     * 60dp in pixels. The header must reach this height on release to start a refresh; at density
     * 2 that is 120px, so a drag of 240px.
     */
    private final int triggerHeight;
    private IXListViewListener listViewListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no press position is known yet.
     */
    private float downY = -1;
    /**
     * Current header height in pixels; 0 means collapsed and hidden.
     */
    private int headerHeight;
    /**
     * Last state reported by onScrollStateChanged. Only a non-idle state lets onScroll load more.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        headerText = makeText(context);
        headerText.setVisibility(GONE);
        // Starts at height 0 and is resized only through setHeaderHeight.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on the header give no item click.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = makeText(context);
        footerText.setText("查看更多");
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        addFooterView(footer, null, false);

        // The list listens to its own scrolling. Another setOnScrollListener call would replace
        // this listener, and load-more by scrolling would stop.
        super.setOnScrollListener(this);
    }

    private static TextView makeText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        return text;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            // Collapses a header that is showing.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            // Clears a load under way, so startLoadMore is not blocked after loading is enabled
            // again.
            loading = false;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Negative heights become 0, which also hides the text.
        headerHeight = Math.max(0, height);
        params.height = headerHeight;
        headerText.setLayoutParams(params);
        headerText.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private void startLoadMore() {
        // One load at a time, and none while a refresh is under way.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive without a down seen here; the first move then becomes the
                // start point.
                if (downY < 0) {
                    downY = ev.getRawY();
                }
                float pulled = (ev.getRawY() - downY) / PULL_RATIO;
                // Only when the first visible position is the header, that is at the top, and the
                // finger has moved down.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                    setHeaderHeight((int) pulled);
                    // The label switches as soon as a release would refresh.
                    headerText.setText(pulled >= triggerHeight ? "松开刷新数据" : "下拉刷新");
                }
                break;
            // Any other action, such as up or cancel, ends the pull.
            default:
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    if (headerHeight >= triggerHeight) {
                        refreshing = true;
                        // Held at the trigger height while refreshing; stopRefresh collapses it.
                        setHeaderHeight(triggerHeight);
                        headerText.setText("正在刷新...");
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Reset so the next gesture measures from its own press.
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads more, and only when there are rows besides the header
        // and the footer.
        if (scrollState != SCROLL_STATE_IDLE
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // With 10 rows the total is 12, counting header and footer; once the first visible
            // position 5 plus 7 visible reaches 12, a load starts.
            startLoadMore();
        }
    }

    public interface IXListViewListener {

        void onRefresh();

        void onLoadMore();
    }
}
