/*
 * Looks up each annotated view of OrderPayActivity by resource id from a root view and assigns it
 * to the matching field, then nulls all of them again on unbind.
 */
package com.melveren.yongche.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; set to null once unbind has run, which marks the binding as cleared.
     */
    private OrderPayActivity target;

    @UiThread
    public OrderPayActivity_ViewBinding(OrderPayActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes binding fail,
        // with the quoted field name in the message.
        target.mCharges = Utils.findRequiredViewAsType(source, R.id.tv_charges, "field 'mCharges'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_time, "field 'mTotalTime'", TextView.class);
        target.mQuNetworkName = Utils.findRequiredViewAsType(source, R.id.tv_qu_network_name, "field 'mQuNetworkName'", TextView.class);
        target.mStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mStartTime'", TextView.class);
        target.mHuanNetworkName = Utils.findRequiredViewAsType(source, R.id.tv_huan_network_name, "field 'mHuanNetworkName'", TextView.class);
        target.mEndTime = Utils.findRequiredViewAsType(source, R.id.tv_huan_time, "field 'mEndTime'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mCouponsText = Utils.findRequiredViewAsType(source, R.id.tv_coupons_detail, "field 'mCouponsText'", TextView.class);
        target.callPhone = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'callPhone'", TextView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmit'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPayActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding its views after unbind.
        target.mCharges = null;
        target.mTotalTime = null;
        target.mQuNetworkName = null;
        target.mStartTime = null;
        target.mHuanNetworkName = null;
        target.mEndTime = null;
        target.mRecyclerView = null;
        target.mCouponsText = null;
        target.callPhone = null;
        target.mSubmit = null;
        target.back = null;
    }
}
