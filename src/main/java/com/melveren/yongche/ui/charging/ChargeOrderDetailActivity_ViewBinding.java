/*
 * Butter Knife binding that fills ChargeOrderDetailActivity's TextView fields from its view tree
 * and wires the back button to target.back(). The constructor must run after the content view is
 * set, since each lookup throws if its id is missing. unbind clears every field and the listener,
 * then marks the binding as spent.
 */
package com.melveren.yongche.ui.charging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds ChargeOrderDetailActivity's fields and click handlers by id. Every lookup is required, and
 * unbind() may run only once.
 */
public class ChargeOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what makes a second unbind throw.
   */
  private ChargeOrderDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View btnBackView;

  @UiThread
  public ChargeOrderDetailActivity_ViewBinding(ChargeOrderDetailActivity target) {
    // The activity's decor view is the search root, so setContentView must already have run when
    // this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeOrderDetailActivity_ViewBinding(final ChargeOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view is not a TextView, so a layout change fails at bind time rather than as a later null.
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalMoney, "field 'tvTotalMoney'", TextView.class);
    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tvStationName, "field 'tvStationName'", TextView.class);
    target.tvTotalElecMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalElecMoney, "field 'tvTotalElecMoney'", TextView.class);
    target.tvTotalServiceMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalServiceMoney, "field 'tvTotalServiceMoney'", TextView.class);
    target.tvParkingMoney = Utils.findRequiredViewAsType(source, R.id.tvParkingMoney, "field 'tvParkingMoney'", TextView.class);
    target.tvTotalPower = Utils.findRequiredViewAsType(source, R.id.tvTotalPower, "field 'tvTotalPower'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvOperatorConnectorId = Utils.findRequiredViewAsType(source, R.id.tvOperatorConnectorId, "field 'tvOperatorConnectorId'", TextView.class);
    target.tvStopReason = Utils.findRequiredViewAsType(source, R.id.tvStopReason, "field 'tvStopReason'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tvPayWay, "field 'tvPayWay'", TextView.class);
    target.tvCouponsMoney = Utils.findRequiredViewAsType(source, R.id.tvCouponsMoney, "field 'tvCouponsMoney'", TextView.class);
    target.tvCouponsTag = Utils.findRequiredViewAsType(source, R.id.tvCouponsTag, "field 'tvCouponsTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'back'");
    btnBackView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeOrderDetailActivity target = this.target;
    // The target is copied to a local and the field nulled first, so a repeated call fails here
    // before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity's views be released even if the activity object itself
    // stays reachable.
    target.tvTotalMoney = null;
    target.tvStationName = null;
    target.tvTotalElecMoney = null;
    target.tvTotalServiceMoney = null;
    target.tvParkingMoney = null;
    target.tvTotalPower = null;
    target.tvDuration = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvOperatorConnectorId = null;
    target.tvStopReason = null;
    target.tvPayWay = null;
    target.tvCouponsMoney = null;
    target.tvCouponsTag = null;

    // Removing the listener stops the view from holding the activity through the anonymous
    // listener's captured target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
