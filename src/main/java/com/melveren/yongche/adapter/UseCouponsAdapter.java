/*
 * Shows coupons as rows with a name and a usability label, and dims the rows that cannot be used.
 * Every inflated row gets this adapter as its click listener. onClick turns the clicked view back
 * into an adapter position through the RecyclerView saved in onAttachedToRecyclerView, then passes
 * it to each listener that is set. The list is held by reference, so the screen owns it and must
 * call the adapter's notify methods after changing it.
 */
package com.melveren.yongche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.model.response.CouponItem;

import java.util.List;

/**
 * Coupons offered for an order. Coupons that cannot be used for it (neither canUse nor enabled 1)
 * are dimmed. A tapped row is reported with its adapter position, which indexes the screen's list,
 * to whichever of the two listeners the screen set.
 */
public class UseCouponsAdapter extends RecyclerView.Adapter<UseCouponsAdapter.CouponHolder> implements View.OnClickListener {
    private final Context context;
    private final List<CouponItem> coupons;
    /**
     * Set only while attached; onClick needs it to map a row view to its position.
     */
    private RecyclerView recyclerView;
    private ChildClickListener childClickListener;
    private OnChildClickListener onChildClickListener;

    public UseCouponsAdapter(Context context, List<CouponItem> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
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
        // Clicks while detached are dropped.
        if (recyclerView == null) {
            return;
        }
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the view has no current
        // adapter position, and that value is passed on unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        // When both listeners are set, both get the same click, ChildClickListener first.
        if (childClickListener != null) {
            childClickListener.onChildClick(recyclerView, v, position);
        }
        if (onChildClickListener != null) {
            onChildClickListener.onChildClick(recyclerView, v, position);
        }
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_use_coupons, parent, false);
        // One listener serves all rows because onClick finds the row from the view. A recycled
        // holder therefore needs no new listener when it is bound.
        view.setOnClickListener(this);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        CouponItem coupon = coupons.get(position);
        // Either flag makes a coupon usable, e.g. canUse false with enabled 1 is still usable.
        // Usable rows are opaque and the others are drawn at half alpha.
        boolean usable = coupon.getCanUse() || coupon.getEnabled() == 1;
        holder.name.setText(coupon.getCouponsName());
        holder.state.setText(usable ? "可用" : "不可用");
        holder.itemView.setAlpha(usable ? 1f : 0.5f);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return coupons == null ? 0 : coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        CouponHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            state = (TextView) itemView.findViewById(R.id.tvCouponsTag);
        }
    }

    /**
     * Implemented by the time-share coupon screen.
     */
    public interface ChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position);
    }

    /**
     * Implemented by the short/long-rent coupon screen.
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position);
    }
}
