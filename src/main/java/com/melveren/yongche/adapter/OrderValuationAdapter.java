/*
 * Binds fee lines to a RecyclerView. onCreateViewHolder inflates item_order_valuation and caches
 * its two TextViews in a ValuationHolder. onBindViewHolder then copies one Valuation's msg and
 * price into those views for the row's position.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;

import java.util.List;

/**
 * Fee lines of the order being paid: the item's text on the left, its price on the right. The
 * list is the screen's and is refilled in place before notifyDataSetChanged.
 */
public class OrderValuationAdapter extends RecyclerView.Adapter<OrderValuationAdapter.ValuationHolder> {
    private final Context context;
    /**
     * Held by reference, so the screen's in-place edits are what the next bind reads.
     */
    private final List<ResponseUserOrderMoney.Valuation> valuations;

    public OrderValuationAdapter(Context context, List<ResponseUserOrderMoney.Valuation> valuations) {
        this.context = context;
        this.valuations = valuations;
    }

    @Override
    public ValuationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_valuation, parent, false);
        return new ValuationHolder(view);
    }

    @Override
    public void onBindViewHolder(ValuationHolder holder, int position) {
        // Position always lies below getItemCount, because RecyclerView only binds positions it
        // counted.
        ResponseUserOrderMoney.Valuation valuation = valuations.get(position);
        holder.msg.setText(valuation.getMsg());
        holder.price.setText(valuation.getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return valuations == null ? 0 : valuations.size();
    }

    static class ValuationHolder extends RecyclerView.ViewHolder {
        final TextView msg;
        final TextView price;

        /**
         * The two views are found once per inflated row, so rebinding a recycled row does no
         * findViewById.
         */
        ValuationHolder(View itemView) {
            super(itemView);
            msg = (TextView) itemView.findViewById(R.id.tv_left);
            price = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }
}
