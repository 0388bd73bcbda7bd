/*
 * Connects FeeDetailActivity's view fields to the views under a given root and clears them again
 * later. The one-argument constructor uses the window's decor view as that root. Each lookup
 * through Utils.findRequiredViewAsType fails with an exception naming the field if the id is
 * missing or the view has another type. unbind nulls every field and the stored target, so a
 * second call throws.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class FeeDetailActivity_ViewBinding implements Unbinder {
    private FeeDetailActivity target;

    @UiThread
    public FeeDetailActivity_ViewBinding(FeeDetailActivity target) {
        // The decor view contains everything set by setContentView, so this must run after the
        // layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeeDetailActivity_ViewBinding(FeeDetailActivity target, View source) {
        this.target = target;

        // Each string names the field for the error message if the lookup fails.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
        target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
        target.btnFeeRule = Utils.findRequiredViewAsType(source, R.id.btn_fee_rule, "field 'btnFeeRule'", Button.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeeDetailActivity target = this.target;
        // A cleared target marks that bindings were already released; throwing here makes a
        // repeated unbind fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, so this binding no longer refers to
        // the activity.
        this.target = null;

        target.back = null;
        target.title = null;
        target.flTitle = null;
        target.tvFee = null;
        target.rvInfo = null;
        target.btnFeeRule = null;
        target.tvDescription = null;
    }
}
