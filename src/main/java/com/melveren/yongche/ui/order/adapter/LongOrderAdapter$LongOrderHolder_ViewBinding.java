/*
 * Fills five TextViews of a LongOrderAdapter.LongOrderHolder row from the row view: car number,
 * date, status and the two stations. unbind() drops them again.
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
 * Binds LongOrderAdapter.LongOrderHolder's fields by id. Every lookup is required, and unbind()
 * may run only once.
 */
public class LongOrderAdapter$LongOrderHolder_ViewBinding implements Unbinder {
  private LongOrderAdapter.LongOrderHolder target;

  /**
   * Lookups run in field order, and each throws, quoting its description string, if its id is
   * absent from source or the view is not a TextView; fields assigned before the failing lookup
   * stay set.
   */
  @UiThread
  public LongOrderAdapter$LongOrderHolder_ViewBinding(LongOrderAdapter.LongOrderHolder target, View source) {
    this.target = target;

    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first is what makes a second call throw; after it the holder keeps no
    // reference to its views, and the adapter must not write to these fields.
    LongOrderAdapter.LongOrderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarNumber = null;
    target.tvDate = null;
    target.tvOrderStatus = null;
    target.tvTakeStation = null;
    target.tvReturnStation = null;
  }
}
