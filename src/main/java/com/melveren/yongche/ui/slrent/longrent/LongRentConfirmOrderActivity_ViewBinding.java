/*
 * Wires the long-rent confirm-order screen: the constructor looks up each view by id under a root
 * view, stores it in the activity's field, and gives seven of them click listeners that call
 * activity methods. unbind() undoes this by clearing the activity's view fields and removing those
 * listeners. Each required lookup fails at once if an id is missing or has the wrong view type, so
 * the layout must contain every id used here. Each instance is meant to be bound once and unbound
 * once, because a second unbind() throws.
 */
package com.melveren.yongche.ui.slrent.longrent;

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

/**
 * Holds the activity plus a private reference to every clickable view, so unbind() can still reach
 * those views after the activity's own fields are nulled.
 */
public class LongRentConfirmOrderActivity_ViewBinding implements Unbinder {
  private LongRentConfirmOrderActivity target;

  /**
   * This and the six View fields below are kept only so unbind() can detach the click listeners
   * that were attached in the constructor.
   */
  private View ivCheckView;

  private View tvAgreementView;

  private View tvSubmitView;

  private View backView;

  private View takeStationView;

  private View returnStationView;

  private View cvCouponView;

  @UiThread
  public LongRentConfirmOrderActivity_ViewBinding(LongRentConfirmOrderActivity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the activity's window
    // can be resolved.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongRentConfirmOrderActivity_ViewBinding(final LongRentConfirmOrderActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a typed field on the activity and a
    // click listener.
    View view;
    target.ivCarImg = Utils.findRequiredViewAsType(source, R.id.ivCarImg, "field 'ivCarImg'", ImageView.class);
    target.tvCarTip = Utils.findRequiredViewAsType(source, R.id.tvCarTip, "field 'tvCarTip'", TextView.class);
    target.tvCarGenreName = Utils.findRequiredViewAsType(source, R.id.tvCarGenreName, "field 'tvCarGenreName'", TextView.class);
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvTakeDate = Utils.findRequiredViewAsType(source, R.id.tvTakeDate, "field 'tvTakeDate'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    target.tvReturnDate = Utils.findRequiredViewAsType(source, R.id.tvReturnDate, "field 'tvReturnDate'", TextView.class);
    target.rentFeeItems = Utils.findRequiredViewAsType(source, R.id.rentFeeItems, "field 'rentFeeItems'", CardView.class);
    target.rentFeeItemsContainer = Utils.findRequiredViewAsType(source, R.id.rentFeeItemsContainer, "field 'rentFeeItemsContainer'", LinearLayout.class);
    target.rentDepositFeeItems = Utils.findRequiredViewAsType(source, R.id.rentDepositFeeItems, "field 'rentDepositFeeItems'", CardView.class);
    target.rentDepositFeeItemsContainer = Utils.findRequiredViewAsType(source, R.id.rentDepositFeeItemsContainer, "field 'rentDepositFeeItemsContainer'", LinearLayout.class);
    // The lookup is split into find and then cast because the listener needs the plain View while
    // the activity field needs the typed view. The description string names both the field and the
    // method and appears in the error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'checked'");
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    // The debouncing listener drops a click that follows another too quickly, so a rapid double
    // tap does not call checked() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'seeAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeAgreement();
      }
    });
    target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tvPayText, "field 'tvPayText'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvPayTip = Utils.findRequiredViewAsType(source, R.id.tvPayTip, "field 'tvPayTip'", TextView.class);
    // The submit button also goes through the debouncing listener, which filters out repeated taps
    // that arrive in quick succession before submit() is called.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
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
    // line1 is stored as a plain View with no cast, so any view type under that id is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // Both station rows call the same stationDetail(v) method. The clicked view is passed along
    // because it is the only thing that tells a pick-up tap apart from a return tap.
    view = Utils.findRequiredView(source, R.id.takeStation, "field 'takeStation' and method 'stationDetail'");
    target.takeStation = Utils.castView(view, R.id.takeStation, "field 'takeStation'", LinearLayout.class);
    takeStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnStation, "field 'returnStation' and method 'stationDetail'");
    target.returnStation = Utils.castView(view, R.id.returnStation, "field 'returnStation'", LinearLayout.class);
    returnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationDetail(v);
      }
    });
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    // The coupon card is both stored in the activity's cvCoupon field and made clickable, so
    // tapping it calls toChooseCoupon().
    view = Utils.findRequiredView(source, R.id.cv_coupon, "field 'cvCoupon' and method 'toChooseCoupon'");
    target.cvCoupon = Utils.castView(view, R.id.cv_coupon, "field 'cvCoupon'", CardView.class);
    cvCouponView = view;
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
    LongRentConfirmOrderActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else means that if unbind() runs again, it stops at the
    // null check above instead of working on fields that are already cleared.
    this.target = null;

    // Nulling every field drops the activity's references to the view tree, so the views are no
    // longer reachable through the activity after unbind.
    target.ivCarImg = null;
    target.tvCarTip = null;
    target.tvCarGenreName = null;
    target.tvTakeStation = null;
    target.tvTakeDate = null;
    target.tvReturnStation = null;
    target.tvReturnDate = null;
    target.rentFeeItems = null;
    target.rentFeeItemsContainer = null;
    target.rentDepositFeeItems = null;
    target.rentDepositFeeItemsContainer = null;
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

    // Listeners are removed through the saved views because the activity's fields were just
    // nulled. The anonymous listeners hold the activity, so clearing them also breaks the link
    // from each view back to it.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    backView.setOnClickListener(null);
    backView = null;
    takeStationView.setOnClickListener(null);
    takeStationView = null;
    returnStationView.setOnClickListener(null);
    returnStationView = null;
    cvCouponView.setOnClickListener(null);
    cvCouponView = null;
  }
}
