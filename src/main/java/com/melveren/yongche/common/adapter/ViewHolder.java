/*
 * Wraps one inflated row and caches its child views by id in a SparseArray, so setters called on
 * every bind do not repeat findViewById. Each setter goes through getView, so it gets the same
 * cached lookup and the same cast.
 */
package com.melveren.yongche.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of the CommonAdapter family. Child views are looked up by id once and then served
 * from a cache, so convert code can call the setters on every bind.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * The child with this id, cast to what the caller expects; null when the row has no such id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but get then returns null again, so an id the row lacks
            // is searched for on every call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        // The cast happens at this assignment, so a missing id gives NullPointerException and a
        // view that is not a TextView gives ClassCastException.
        textView.setText(text);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    /**
     * false hides the view with GONE, so it also gives up its space.
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
