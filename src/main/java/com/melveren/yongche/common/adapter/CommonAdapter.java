/*
 * Fixes the row layout of a MultiItemTypeAdapter to one resource id given at construction, so
 * every view type inflates the same layout and subclasses only fill rows in convert.
 */
package com.melveren.yongche.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * MultiItemTypeAdapter with one row layout for every item. Screens subclass it anonymously and
 * fill each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas);
        this.mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
