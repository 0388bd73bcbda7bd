/*
 * Shows POI search results in a RecyclerView and reports row taps with their adapter position. The
 * adapter is the single click listener for every row. It remembers the RecyclerView between
 * onAttachedToRecyclerView and onDetachedFromRecyclerView, so that onClick can turn a tapped view
 * into a position.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.melveren.yongche.R;

import java.util.List;

/**
 * Places found by a keyword search: name and address. A tapped row is reported to the
 * OnItemClickListener with its adapter position, which indexes the screen's list.
 */
public class PoiResultAdapter extends RecyclerView.Adapter<PoiResultAdapter.PoiHolder> implements View.OnClickListener {
    private final Context context;
    private final List<PoiItem> poiItems;
    private OnItemClickListener onItemClickListener;
    /**
     * Needed by onClick to map the tapped view to its adapter position, and null whenever the
     * adapter is not attached.
     */
    private RecyclerView recyclerView;

    public PoiResultAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks while detached or without a listener are dropped.
        if (recyclerView != null && onItemClickListener != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view's
            // position is not known, for example while the row is being removed.
            onItemClickListener.onChildClick(recyclerView, v, recyclerView.getChildAdapterPosition(v));
        }
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poi_result, parent, false);
        // One listener, the adapter itself, serves all rows, so binding creates no listener
        // objects.
        view.setOnClickListener(this);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        PoiItem item = poiItems.get(position);
        // The title is shown as the name and the snippet as the address line.
        holder.name.setText(item.getTitle());
        holder.address.setText(item.getSnippet());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return poiItems == null ? 0 : poiItems.size();
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        PoiHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            address = (TextView) itemView.findViewById(R.id.tvAddress);
        }
    }

    public interface OnItemClickListener {
        void onChildClick(RecyclerView parent, View view, int position);
    }
}
