/*
 * The class is abstract only so that it must be subclassed. Both callbacks run synchronously
 * inside the layout's start calls, after its flag is set.
 */
package com.melveren.yongche.common.tkrefreshlayout;

/**
 * Listener of a TwinklingRefreshLayout: onRefresh after a pull down (or startRefresh), onLoadMore
 * after a pull up at the end of the content. Both do nothing unless overridden.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
