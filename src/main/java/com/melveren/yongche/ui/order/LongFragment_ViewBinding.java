/*
 * Assigns the three view fields of LongFragment by resource id from the inflated root, and clears
 * them again in unbind; ButterKnife.bind in LongFragment builds this class.
 */
package com.melveren.yongche.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;

public class LongFragment_ViewBinding implements Unbinder {
    private LongFragment target;

    @UiThread
    public LongFragment_ViewBinding(LongFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout change fails at bind time.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mNullPage = Utils.findRequiredViewAsType(source, R.id.fl_null_page, "field 'mNullPage'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LongFragment target = this.target;
        // An instance can unbind only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNullPage = null;
    }
}
