/*
 * A LinearLayoutManager whose child layout step does not fail with IndexOutOfBoundsException.
 */
package com.melveren.yongche.common.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 概述：LinearLayoutManager。列表数据在布局过程中被替换时RecyclerView会抛出
 * IndexOutOfBoundsException（"Inconsistency detected"），这里捕获它，本次布局跳过，下次刷新时恢复。
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed, not rethrown, so that layout pass ends without an
            // error. Other exception types still propagate.
            e.printStackTrace();
        }
    }
}
