/*
 * Shows long-rent orders in a RecyclerView, one row per SLRentOrderList.OrderIntro from the list
 * given at construction. Clicks work as in the charging list: row views share this adapter as
 * listener, onClick maps the view to a position through the RecyclerView kept between attach and
 * detach, forwards it to the OnChildClickListener and reports the click to the analytics aspect.
 * LongOrderHolder picks the car number text, the date source and the status label from the order's
 * status string.
 */
package com.melveren.yongche.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.melveren.yongche.R;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.model.response.SLRentOrderList;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.tools.StringUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LongOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {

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
    private List<SLRentOrderList.OrderIntro> items;

    static {
        initJoinPointParts();
    }

    // Describes the onClick execution join point for the analytics aspect.
    private static void initJoinPointParts() {
        Factory factory = new Factory("LongOrderAdapter.java", LongOrderAdapter.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melveren.yongche.ui.order.adapter.LongOrderAdapter",
                "android.view.View", "v", "", "void"), 64);
    }

    public LongOrderAdapter(Context context, List<SLRentOrderList.OrderIntro> items) {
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
                if (recyclerView != null && listener != null) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_long_order, parent, false);
        // One listener instance serves all rows; onClick tells them apart by position.
        view.setOnClickListener(this);
        return new LongOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LongOrderHolder) holder).bindIntro(items.get(position));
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

    static class LongOrderHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvCarNumber)
        TextView tvCarNumber;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvOrderStatus)
        TextView tvOrderStatus;
        @BindView(R.id.tvTakeStation)
        TextView tvTakeStation;
        @BindView(R.id.tvReturnStation)
        TextView tvReturnStation;

        public LongOrderHolder(View itemView) {
            super(itemView);
            // Finds the five TextViews once per holder; bindIntro only sets their text.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each of the five known statuses sets car number, date and status label; any other status
         * leaves the label empty and sets neither car number nor date.
         */
        public void bindIntro(SLRentOrderList.OrderIntro intro) {
            String carNumber = intro.getCarNumber();
            String status = "";
            // The status must not be null, since switching on a null String throws
            // NullPointerException; matching is exact and case-sensitive.
            switch (intro.getOrderStatus()) {
                case "subscribed":
                    // A subscribed order with no car yet shows a note that one is assigned
                    // automatically before the order starts.
                    if (TextUtils.isEmpty(carNumber)) {
                        tvCarNumber.setText("（订单开始前，系统自动分配车辆）");
                    } else {
                        tvCarNumber.setText(carNumber);
                    }
                    status = "已预定";
                    // Subscribed and cancelled orders show their creation time; rent, returned and
                    // finished orders show the take time.
                    tvDate.setText(TimeFormatter.formatTime(intro.getCreatedTime(), false, "MM月dd日 HH:mm:ss"));
                    break;
                case "rent":
                    status = "租赁中";
                    if (TextUtils.isEmpty(carNumber)) {
                        tvCarNumber.setText("未绑定车辆");
                    } else {
                        tvCarNumber.setText(carNumber);
                    }
                    tvDate.setText(TimeFormatter.formatTime(intro.getTakeTime(), false, "MM月dd日 HH:mm:ss"));
                    break;
                case "returned":
                    status = "已还车";
                    // Returned and finished orders show the car number as is, with no placeholder
                    // for an empty one.
                    tvCarNumber.setText(carNumber);
                    tvDate.setText(TimeFormatter.formatTime(intro.getTakeTime(), false, "MM月dd日 HH:mm:ss"));
                    break;
                case "finished":
                    status = "已完成";
                    tvCarNumber.setText(carNumber);
                    tvDate.setText(TimeFormatter.formatTime(intro.getTakeTime(), false, "MM月dd日 HH:mm:ss"));
                    break;
                case "cancel":
                    status = "已取消";
                    // A cancelled order with no car shows a no-vehicle-assigned note instead.
                    if (TextUtils.isEmpty(carNumber)) {
                        tvCarNumber.setText("未分配车辆");
                    } else {
                        tvCarNumber.setText(carNumber);
                    }
                    tvDate.setText(TimeFormatter.formatTime(intro.getCreatedTime(), false, "MM月dd日 HH:mm:ss"));
                    break;
            }
            // Example: status "rent" with an empty car number shows the unbound-vehicle note, the
            // take time and the renting label.
            tvOrderStatus.setText(status);
            tvTakeStation.setText(StringUtil.nullToEmpty(intro.getTakeStationName()));
            tvReturnStation.setText(StringUtil.nullToEmpty(intro.getReturnStationName()));
        }

    }
}
