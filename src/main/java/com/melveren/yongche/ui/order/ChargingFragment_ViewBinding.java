/*
 * Fills three view fields of a ChargingFragment from the given root view and clears them again in
 * unbind(), so the fragment holds these views only between the two calls.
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

/**
 * Binds ChargingFragment's fields by id. Every lookup is required, and unbind() may run only once.
 */
public class ChargingFragment_ViewBinding implements Unbinder {
  private ChargingFragment target;

  /**
   * Each lookup fails with an exception quoting its description string when the id is not in
   * source or the view has another type, so a layout without one of these ids fails here at once.
   */
  @UiThread
  public ChargingFragment_ViewBinding(ChargingFragment target, View source) {
    this.target = target;

    target.mNullPage = Utils.findRequiredViewAsType(source, R.id.fl_null_page, "field 'mNullPage'", FrameLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * The target reference is cleared before the fields, so a second call finds null and throws
   * instead of running twice; afterwards the fragment's three fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChargingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNullPage = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
