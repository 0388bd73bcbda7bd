/*
 * Lists TimeShareOrderList records from a caller-owned list, one row per record, each showing its
 * sn. The adapter tracks the RecyclerView it is attached to and sets itself as click listener on
 * every row view it creates. onClick uses the tracked view to turn the clicked row into a position
 * and passes both to the listener given to setListener.
 */
package com.melveren.yongche.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.model.response.TimeShareOrderList;

import java.util.List;

/**
 * Shows time-share orders by their order number. One adapter-wide click handler turns a clicked
 * row into its adapter position and passes it to the OnChildClickListener.
 */
public class ShortOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Non-null only while attached. Clicks arriving after detach are not forwarded.
     */
    private RecyclerView recyclerView;
    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnChildClickListener listener;
    private Context context;
    /**
     * Held by reference. The owner changes this list and must notify the adapter afterwards.
     */
    private List<TimeShareOrderList.Record> items;

    /**
     * A null list is allowed and counts as empty in getItemCount.
     */
    public ShortOrderAdapter(List<TimeShareOrderList.Record> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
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
        if (recyclerView != null && listener != null) {
            // The position is looked up from the clicked view, so it stays correct after rows are
            // recycled. It can be RecyclerView.NO_POSITION (-1) while an update is pending, and it
            // is forwarded unchecked.
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onChildClick(recyclerView, v, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with false picks up the parent's layout params without
        // attaching the view; RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_order, parent, false);
        view.setOnClickListener(this);
        return new ShortOrderHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only makes ShortOrderHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShortOrderHolder) holder).orderNumber.setText("订单号：" + items.get(position).getSn());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the order-number TextView so that binding a row needs no lookup.
     */
    static class ShortOrderHolder extends RecyclerView.ViewHolder {
        final TextView orderNumber;

        ShortOrderHolder(View itemView) {
            super(itemView);
            orderNumber = (TextView) itemView.findViewById(R.id.tv_order);
        }
    }
}
