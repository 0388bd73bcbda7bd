/*
 * A BaseAdapter over a list owned by the caller. getView inflates the given layout only when no
 * recycled row is offered and fills the order number and a status label from statusText. It also
 * rebinds the click listener on every bind so that the listener captures the current row's order.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.listener.ItemCallback;
import com.melveren.yongche.model.response.ResponsePileOrderList;

import java.util.List;

/**
 * Charging orders of the order screen's charging tab: order number and state. A tap hands
 * the ResponsePileOrderList to the ItemCallback's call.
 */
public class CommonAdapter extends BaseAdapter {
    private final List<ResponsePileOrderList> orders;
    private final Context context;
    private final int layoutId;
    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemCallback itemCallback;

    public CommonAdapter(List<ResponsePileOrderList> orders, Context context, int layoutId) {
        this.orders = orders;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem is never called for it.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public ResponsePileOrderList getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final ResponsePileOrderList order = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_order)).setText("订单号：" + order.charging_order_no);
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(statusText(order));
        // A fresh listener on every bind is needed, because a recycled row would otherwise hand
        // over the order it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCallback != null) {
                    itemCallback.call(order);
                }
            }
        });
        return convertView;
    }

    /**
     * Charging status 2 is a charge in progress; otherwise order status 0 still waits for payment.
     */
    static String statusText(ResponsePileOrderList order) {
        // Checked first, so an order with charging status 2 and order status 0 still shows "充电中".
        // With charging status 1 and order status 0 it shows "待支付", and any other order status
        // shows "已完成".
        if (order.charging_order_status == 2) {
            return "充电中";
        }
        return order.order_status == 0 ? "待支付" : "已完成";
    }
}
