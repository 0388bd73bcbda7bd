/*
 * Connects SLRentPayActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view by id, casts it to the field's type, and attaches
 * debounced listeners that call pay() and back(). unbind() clears those fields and listeners, and
 * it may run only once per binding.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.widgets.MyTimerTextView;

public class SLRentPayActivity_ViewBinding implements Unbinder {
  private SLRentPayActivity target;

  private View tvPayView;

  private View backView;

  @UiThread
  public SLRentPayActivity_ViewBinding(SLRentPayActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentPayActivity_ViewBinding(final SLRentPayActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so that an error about a missing view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'pay'");
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    target.timerView = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'timerView'", MyTimerTextView.class);
    target.flTopTip = Utils.findRequiredViewAsType(source, R.id.flTop, "field 'flTopTip'", FrameLayout.class);
    target.tvWalletPayText = Utils.findRequiredViewAsType(source, R.id.tvWalletPayText, "field 'tvWalletPayText'", TextView.class);
    target.tvWalletPayMoney = Utils.findRequiredViewAsType(source, R.id.tvWalletPayMoney, "field 'tvWalletPayMoney'", TextView.class);
    target.payContainer = Utils.findRequiredViewAsType(source, R.id.payContainer, "field 'payContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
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
    SLRentPayActivity target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPay = null;
    target.timerView = null;
    target.flTopTip = null;
    target.tvWalletPayText = null;
    target.tvWalletPayMoney = null;
    target.payContainer = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
