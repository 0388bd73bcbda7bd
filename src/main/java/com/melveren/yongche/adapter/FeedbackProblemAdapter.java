/*
 * Keeps the checked cell as a single position field. getView paints each cell's checked or normal
 * background from that field. A tap updates the field, redraws the whole grid through
 * notifyDataSetChanged, and then notifies the listener-package callback before the
 * callback-package one.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.callback.ItemCallback;
import com.melveren.yongche.model.response.ResponseFeedbackProblem;

import java.util.List;

/**
 * Grid of feedback problem categories; exactly one is checked. The first cell starts checked,
 * matching the screens, which put the first category into the request when the list arrives.
 * Tapping a cell checks it and hands its ResponseFeedbackProblem to whichever callbacks are set.
 */
public class FeedbackProblemAdapter extends BaseAdapter {
    private final List<ResponseFeedbackProblem> problems;
    private final Context context;
    private final int layoutId;
    /**
     * This is a position, not an item: if the list is replaced or reordered, the same index stays
     * checked, and an empty list leaves it pointing at no cell.
     */
    private int checkedPosition = 0;
    /**
     * There are two callback types from different packages; either, both or neither may be set,
     * and each one that is set receives every tap.
     */
    private com.melveren.yongche.listener.ItemCallback itemCallback;
    private ItemCallback callback;

    public FeedbackProblemAdapter(List<ResponseFeedbackProblem> problems, Context context, int layoutId) {
        this.problems = problems;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItemCallback(com.melveren.yongche.listener.ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return problems == null ? 0 : problems.size();
    }

    @Override
    public ResponseFeedbackProblem getItem(int position) {
        return problems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView problemText = (TextView) convertView.findViewById(R.id.problem);
        final ResponseFeedbackProblem problem = getItem(position);
        problemText.setText(problem.problem_descript);
        // The background is set on every bind, so a recycled cell never keeps the checked look of
        // another position.
        problemText.setBackgroundResource(position == checkedPosition
                ? R.drawable.feedback_unit_checked : R.drawable.feedback_unit_normal);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedPosition = position;
                // Redrawing all cells clears the mark on the previously checked one; for example,
                // tapping position 3 after position 0 repaints 0 as normal and 3 as checked.
                notifyDataSetChanged();
                if (itemCallback != null) {
                    itemCallback.call(problem);
                }
                if (callback != null) {
                    callback.onCallback(problem);
                }
            }
        });
        return convertView;
    }
}
