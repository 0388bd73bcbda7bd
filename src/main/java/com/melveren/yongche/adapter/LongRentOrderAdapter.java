/*
 * For each OrderBeanResponse, getView fills the car, time, network and money views and maps
 * order_status to a label. The label is styled as a button only for action states. getView then
 * rebinds two listeners: the row click for details, and the label click only for action labels.
 * Both callbacks are optional and are skipped while unset.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.listener.ItemCallback;
import com.melveren.yongche.listener.ItemClickListener;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.tools.DateUtils;

import java.util.List;

/**
 * Long-rent orders. A tap on a row hands the order to the detail callback. The status label is
 * an action on orders in use ("续用", status "2") and on returned orders not yet commented
 * ("去评价"); tapping it reports the label view and the row position to the ItemClickListener.
 */
public class LongRentOrderAdapter extends BaseAdapter {
    private final List<OrderBeanResponse> orders;
    private final Context context;
    private final int layoutId;
    /**
     * Receives the whole order when a row is tapped.
     */
    private ItemCallback detailCallback;
    /**
     * Receives the label view and the row position, not the order itself.
     */
    private ItemClickListener itemClickListener;

    public LongRentOrderAdapter(List<OrderBeanResponse> orders, Context context, int layoutId) {
        this.orders = orders;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setDetailCallback(ItemCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public OrderBeanResponse getItem(int position) {
        return orders.get(position);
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
        TextView genreName = (TextView) convertView.findViewById(R.id.tv_car_genre_name);
        TextView carNumber = (TextView) convertView.findViewById(R.id.tv_car_number);
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView takeNetwork = (TextView) convertView.findViewById(R.id.tv_start_name);
        TextView returnNetwork = (TextView) convertView.findViewById(R.id.tv_end_name);
        TextView money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView status = (TextView) convertView.findViewById(R.id.tv_order_status);

        final OrderBeanResponse order = getItem(position);
        genreName.setText(order.car_genre_name);
        carNumber.setText(order.car_number);
        // add_time is in seconds.
        time.setText(DateUtils.formatDate(order.add_time * 1000L, "yyyy-MM-dd HH:mm"));
        takeNetwork.setText(order.add_network_name);
        returnNetwork.setText(order.return_network_name);
        // A null total shows as empty text rather than "null元".
        money.setText(order.order_total_money == null ? "" : order.order_total_money + "元");

        // Stays false except for status "2" and for status "3" with is_comment "0". It drives both
        // the styling and whether the label is clickable.
        boolean action = false;
        // Comparing with the literal first is null-safe: a null order_status falls through to the
        // last branch.
        if ("1".equals(order.order_status)) {
            status.setText("已下单");
        } else if ("2".equals(order.order_status)) {
            status.setText("续用");
            action = true;
        } else if ("3".equals(order.order_status)) {
            // A returned order whose is_comment is anything other than "0", including null, counts
            // as already commented.
            if ("0".equals(order.is_comment)) {
                status.setText("去评价");
                action = true;
            } else {
                status.setText("已还车");
            }
        } else if ("4".equals(order.order_status)) {
            status.setText("已取消");
        } else {
            // Any other value, including null or an unknown code such as "5", shows "锁定".
            status.setText("锁定");
        }
        // Action labels look like buttons; the others are plain text.
        if (action) {
            status.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            status.setBackgroundResource(R.drawable.dingdan_pingjia_btn);
        } else {
            // Both branches reset the color and the background, because a recycled row may have
            // been styled as an action before.
            status.setTextColor(ContextCompat.getColor(context, R.color.color6));
            status.setBackgroundDrawable(null);
        }
        if (action) {
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            // A view stays clickable after setOnClickListener even with a null listener, so
            // setClickable(false) is needed for a tap on a plain label to reach the row and open
            // the details.
            status.setOnClickListener(null);
            status.setClickable(false);
        }
        // Rebound every time so the row reports the order now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailCallback != null) {
                    detailCallback.call(order);
                }
            }
        });
        return convertView;
    }
}
