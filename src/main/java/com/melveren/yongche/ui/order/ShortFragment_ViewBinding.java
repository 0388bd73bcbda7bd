/*
 * Fills ShortFragment's refresh layout, recycler view and empty-page frame from an inflated view,
 * and clears them in unbind. The constructor must run before the fragment uses these fields, and
 * unbind may run only once per binding.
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

public class ShortFragment_ViewBinding implements Unbinder {
  private ShortFragment target;

  @UiThread
  public ShortFragment_ViewBinding(ShortFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if source lacks a view with that id or
    // the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mNullPage = Utils.findRequiredViewAsType(source, R.id.fl_null_page, "field 'mNullPage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortFragment target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNullPage = null;
  }
}
