/*
 * Shows charging orders in a RecyclerView, one row per PileUserOrders.Record from the list given
 * at construction. Every row view shares this adapter as its click listener; onClick turns the
 * clicked view into an adapter position through the RecyclerView kept between attach and detach,
 * forwards it to the OnChildClickListener, and reports the click to the analytics aspect.
 * ChargingHolder fills each row with station name, start time, amount paid and status text.
 */
package com.melveren.yongche.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.melveren.yongche.R;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.model.response.PileUserOrders;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.tools.StringUtil;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChargingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Set once by the static initializer; each click builds its join point from it.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * Non-null only while attached; onClick needs it to map a row view to its position.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;
    private Context context;
    /**
     * Held by reference and read on every bind and every count.
     */
    private List<PileUserOrders.Record> items;

    static {
        initJoinPointParts();
    }

    // Describes the onClick execution join point for the analytics aspect.
    private static void initJoinPointParts() {
        Factory factory = new Factory("ChargingAdapter.java", ChargingAdapter.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melveren.yongche.ui.order.adapter.ChargingAdapter",
                "android.view.View", "v", "", "void"), 59);
    }

    public ChargingAdapter(Context context, List<PileUserOrders.Record> items) {
        this.context = context;
        this.items = items;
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
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            // The finally block makes the analytics report run even when the listener throws.
            try {
                // Clicks before attachment, after detachment or with no listener set are not
                // forwarded but are still reported.
                if (recyclerView != null && listener != null) {
                    // The position comes from the view's current place in the adapter, not from a
                    // stored index.
                    int position = recyclerView.getChildAdapterPosition(v);
                    listener.onChildClick(recyclerView, v, position);
                }
            } finally {
                // Reports the click to the analytics aspect.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_charging_order, parent, false);
        // One listener instance serves all rows; onClick tells them apart by position.
        view.setOnClickListener(this);
        return new ChargingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChargingHolder) holder).bindRecord(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught throwable leaves onClick unchanged even
        // when it is checked.
        throw (T) thrown;
    }

    static class ChargingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_money)
        TextView money;
        @BindView(R.id.tv_order_status)
        TextView orderStatus;

        public ChargingHolder(View itemView) {
            super(itemView);
            // Finds the four TextViews once per holder; bindRecord only sets their text.
            ButterKnife.bind(this, itemView);
        }

        public void bindRecord(PileUserOrders.Record record) {
            title.setText(StringUtil.nullToEmpty(record.getStationName()));
            time.setText(PhoneUtils
                    .formatTime(false, record.getStartTime(), "MM月dd日 HH:mm:ss"));
            // Locale.CHINA keeps a dot as the decimal separator; for example an actual pay of 12.5
            // shows as 12.50元.
            money.setText(String.format(Locale.CHINA, "%.2f元", record.getActualPay()));
            orderStatus.setText(StringUtil.nullToEmpty(record.getOrderStatusText()));
        }
    }
}
