/*
 * Binds the confirm-order screen's views to the fields of SLRentConfirmOrderActivity and routes
 * taps on seven of them to its methods. The constructor looks up each id under a root view and
 * fails at once if a required id is missing or has the wrong type, so it must run after the layout
 * has been inflated. Each clickable view is also kept in a private field here, because unbind
 * later uses those references to detach the listeners after clearing the activity's fields.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class SLRentConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; unbind sets it to null, and that null marks the binding
   * as already cleared.
   */
  private SLRentConfirmOrderActivity target;

  /**
   * This and the six fields below keep the clickable views only so that unbind can remove their
   * listeners.
   */
  private View viewIvCheck;

  private View viewTvAgreement;

  private View viewTvSubmit;

  private View viewBack;

  private View viewTakeStation;

  private View viewReturnStation;

  private View viewCvCoupon;

  @UiThread
  public SLRentConfirmOrderActivity_ViewBinding(SLRentConfirmOrderActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window; setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentConfirmOrderActivity_ViewBinding(final SLRentConfirmOrderActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivCarImg = Utils.findRequiredViewAsType(source, R.id.ivCarImg, "field 'ivCarImg'", ImageView.class);
    target.tvCarTip = Utils.findRequiredViewAsType(source, R.id.tvCarTip, "field 'tvCarTip'", TextView.class);
    target.tvCarGenreName = Utils.findRequiredViewAsType(source, R.id.tvCarGenreName, "field 'tvCarGenreName'", TextView.class);
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvTakeDate = Utils.findRequiredViewAsType(source, R.id.tvTakeDate, "field 'tvTakeDate'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    target.tvReturnDate = Utils.findRequiredViewAsType(source, R.id.tvReturnDate, "field 'tvReturnDate'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // Fetched first as a plain View so that one object both fills the field and gets the listener;
    // the description names the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'checked'");
    // castView throws if the view found under this id is not an ImageView, rather than leaving a
    // wrong type in the field.
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    viewIvCheck = view;
    // The anonymous listener keeps the final target, so a tap calls checked() on this exact
    // activity instance.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'seeAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeAgreement();
      }
    });
    target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tvPayText, "field 'tvPayText'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvPayTip = Utils.findRequiredViewAsType(source, R.id.tvPayTip, "field 'tvPayTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    // A debounced listener ignores a click that arrives before the previous debounced click has
    // been re-enabled on the main thread, so a quick double tap on submit normally calls submit()
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", FrameLayout.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.llArgeement = Utils.findRequiredViewAsType(source, R.id.ll_argeement, "field 'llArgeement'", LinearLayout.class);
    // line1 gets no type check or listener, so it stays a plain View.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // Both station rows call the same stationDetail method and pass the tapped view, which is how
    // the activity can tell the take row from the return row.
    view = Utils.findRequiredView(source, R.id.takeStation, "field 'takeStation' and method 'stationDetail'");
    target.takeStation = Utils.castView(view, R.id.takeStation, "field 'takeStation'", LinearLayout.class);
    viewTakeStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnStation, "field 'returnStation' and method 'stationDetail'");
    target.returnStation = Utils.castView(view, R.id.returnStation, "field 'returnStation'", LinearLayout.class);
    viewReturnStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationDetail(v);
      }
    });
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_coupon, "field 'cvCoupon' and method 'toChooseCoupon'");
    target.cvCoupon = Utils.castView(view, R.id.cv_coupon, "field 'cvCoupon'", CardView.class);
    viewCvCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChooseCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SLRentConfirmOrderActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.ivCarImg = null;
    target.tvCarTip = null;
    target.tvCarGenreName = null;
    target.tvTakeStation = null;
    target.tvTakeDate = null;
    target.tvReturnStation = null;
    target.tvReturnDate = null;
    target.container = null;
    target.ivCheck = null;
    target.tvAgreement = null;
    target.tvPayText = null;
    target.tvMoney = null;
    target.tvPayTip = null;
    target.tvSubmit = null;
    target.back = null;
    target.title = null;
    target.actionBar = null;
    target.llMoney = null;
    target.bottomBar = null;
    target.llArgeement = null;
    target.line1 = null;
    target.takeStation = null;
    target.returnStation = null;
    target.tvCouponName = null;
    target.cvCoupon = null;

    // Removing each listener drops the anonymous class's reference to the activity, so views that
    // live longer than the binding no longer keep the activity reachable.
    viewIvCheck.setOnClickListener(null);
    viewIvCheck = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTakeStation.setOnClickListener(null);
    viewTakeStation = null;
    viewReturnStation.setOnClickListener(null);
    viewReturnStation = null;
    viewCvCoupon.setOnClickListener(null);
    viewCvCoupon = null;
  }
}
