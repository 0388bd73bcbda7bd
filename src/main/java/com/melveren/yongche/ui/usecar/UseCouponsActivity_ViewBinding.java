/*
 * Connects UseCouponsActivity's fields and back-button handler to views found by id under a root
 * view, and undoes this in unbind. It fails at once if a required view is missing or has the wrong
 * type.
 */
package com.melveren.yongche.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;

public class UseCouponsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private UseCouponsActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public UseCouponsActivity_ViewBinding(UseCouponsActivity target) {
        // With no root given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseCouponsActivity_ViewBinding(final UseCouponsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup names its field, so a missing or wrongly typed view reports which binding
        // failed.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.nullPage = Utils.findRequiredViewAsType(source, R.id.fl_null_page, "field 'nullPage'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        // Clicks go through a debouncing listener before reaching target.back().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCouponsActivity target = this.target;
        // A second call throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.nullPage = null;

        // Removing the listener drops the inner class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
