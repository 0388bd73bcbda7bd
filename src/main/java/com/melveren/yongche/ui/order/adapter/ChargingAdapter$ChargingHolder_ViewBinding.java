/*
 * Copies four TextViews of a ChargingAdapter.ChargingHolder row out of its item view into the
 * holder's fields, and unbind() nulls them again.
 */
package com.melveren.yongche.ui.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds ChargingAdapter.ChargingHolder's fields by id. Every lookup is required, and unbind() may
 * run only once.
 */
public class ChargingAdapter$ChargingHolder_ViewBinding implements Unbinder {
  private ChargingAdapter.ChargingHolder target;

  /**
   * source is the row view, and a missing id or a view that is not a TextView makes the lookup
   * throw, quoting the description string; a row layout lacking tv_title, tv_time, tv_money or
   * tv_order_status therefore fails when the holder is built.
   */
  @UiThread
  public ChargingAdapter$ChargingHolder_ViewBinding(ChargingAdapter.ChargingHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'money'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'orderStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing this.target first makes a repeated unbind() throw; the holder's text
    // fields are null afterwards, so any later setText on them would fail.
    ChargingAdapter.ChargingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.money = null;
    target.orderStatus = null;
  }
}
