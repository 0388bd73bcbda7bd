/*
 * Lists time-share orders in a ListView. getView fills the car, time and money fields and maps
 * order_status and is_comment to a status label. Every bind first resets the label to plain text,
 * because a recycled row may have been a comment button before. The OrderItemClickListener gets
 * onDetailClick for row taps and onItemClick for taps on the comment button.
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
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.tools.DateUtils;

import java.util.List;

/**
 * Time-share orders. A tap on a row hands the order to onDetailClick. A returned order that is not
 * commented yet shows "去评价" in its status label; tapping that label reports the label (a
 * TextView) and the row position to onItemClick, and the screen rewrites the label after the
 * comment.
 */
public class ShortTimeOrderAdapter extends BaseAdapter {
    private final List<OrderBeanResponse> orders;
    private final Context context;
    private final int layoutId;
    /**
     * Read when a row or label is tapped, so it may be set after the list is shown.
     */
    private OrderItemClickListener orderItemClickListener;

    public ShortTimeOrderAdapter(List<OrderBeanResponse> orders, Context context, int layoutId) {
        this.orders = orders;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setOrderItemClickListener(OrderItemClickListener orderItemClickListener) {
        this.orderItemClickListener = orderItemClickListener;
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
        TextView money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView status = (TextView) convertView.findViewById(R.id.tv_order_status);

        final OrderBeanResponse order = getItem(position);
        genreName.setText(order.car_genre_name);
        carNumber.setText(order.car_number);
        // add_time is in seconds.
        time.setText(DateUtils.formatDate(order.add_time * 1000L, "yyyy-MM-dd HH:mm"));
        // A null total shows blank rather than "null元". For example, "25.5" shows "25.5元".
        money.setText(order.order_total_money == null ? "" : order.order_total_money + "元");

        // Plain text unless the order waits for a comment, which turns the label into a button.
        status.setOnClickListener(null);
        // These four resets undo a comment-button styling left by recycling, before the cases
        // below apply.
        status.setClickable(false);
        status.setTextColor(ContextCompat.getColor(context, R.color.color6));
        status.setBackgroundDrawable(null);
        // Comparing against the literal keeps a null order_status safe and sends it to the 锁定
        // branch, together with any value other than 1 to 4.
        if ("1".equals(order.order_status)) {
            status.setText("已下单");
        } else if ("2".equals(order.order_status)) {
            status.setText("用车中");
        } else if ("3".equals(order.order_status)) {
            // Only status 3 with is_comment "0" becomes a button. Any other is_comment, null
            // included, shows 已还车.
            if ("0".equals(order.is_comment)) {
                status.setText("去评价");
                status.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                status.setBackgroundResource(R.drawable.dingdan_pingjia_btn);
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderItemClickListener != null) {
                            // Passes the position captured at bind time together with the label
                            // view, so the screen can update that label directly.
                            orderItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            } else {
                status.setText("已还车");
            }
        } else if ("4".equals(order.order_status)) {
            status.setText("已取消");
        } else {
            status.setText("锁定");
        }
        // The whole row reports the captured order object itself rather than its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItemClickListener != null) {
                    orderItemClickListener.onDetailClick(order);
                }
            }
        });
        return convertView;
    }

    public interface OrderItemClickListener {
        /**
         * v is the tapped status label.
         */
        void onItemClick(View v, int pos);

        /**
         * Receives the order as an Object, and the return value is not used by this adapter.
         */
        Object onDetailClick(Object obj);
    }
}
