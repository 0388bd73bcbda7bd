/*
 * Keeps its own copy of the items and turns each one into a view when asked. attach records the
 * one MarqueeView it serves, and that view's rebuild reads getData and calls
 * generateMarqueeItemView once per item.
 */
package com.melveren.yongche.common.marqueeview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one view per data item for a MarqueeView. setData then notifyDataChanged rebuilds the
 * views of the MarqueeView this factory is set on.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;
    protected final List<E> dataList = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    /**
     * Copies the list, so later edits to the caller's list are not seen; null empties it.
     */
    public void setData(List<E> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void notifyDataChanged() {
        // Does nothing before attach.
        if (marqueeView != null) {
            marqueeView.refreshViews();
        }
    }

    void attach(MarqueeView<T, E> view) {
        this.marqueeView = view;
    }

    List<E> getData() {
        return dataList;
    }
}
