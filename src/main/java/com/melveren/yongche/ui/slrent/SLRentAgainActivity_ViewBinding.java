/*
 * Connects SLRentAgainActivity to its layout by looking up each view by id, storing it in the
 * activity's field and attaching click listeners that call the activity's handler methods. The
 * constructor does all of the wiring at once. unbind reverses it: it clears the activity's fields,
 * then removes each listener it attached. The seven views that have listeners are also kept in
 * this object's own fields, because unbind needs them to detach those listeners.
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

/**
 * Holds the activity plus every view that was given a listener; views bound only as fields need no
 * entry here.
 */
public class SLRentAgainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private SLRentAgainActivity target;

  private View startDataView;

  private View endDataView;

  private View startTimeView;

  private View endTimeView;

  private View checkView;

  private View agreementView;

  private View submitView;

  @UiThread
  public SLRentAgainActivity_ViewBinding(SLRentAgainActivity target) {
    // Searches from the window's decor view, so lookups cover the whole activity layout; the
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentAgainActivity_ViewBinding(final SLRentAgainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or the view has another type, so a layout change fails at bind time rather than as a
    // later null.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    // The four date and time views all call sLrentSelectTime and pass the clicked view, so that
    // handler must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tvStartData, "field 'tvStartData' and method 'sLrentSelectTime'");
    target.tvStartData = Utils.castView(view, R.id.tvStartData, "field 'tvStartData'", TextView.class);
    // Kept so unbind can remove this listener later.
    startDataView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sLrentSelectTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndData, "field 'tvEndData' and method 'sLrentSelectTime'");
    target.tvEndData = Utils.castView(view, R.id.tvEndData, "field 'tvEndData'", TextView.class);
    endDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sLrentSelectTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'sLrentSelectTime'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sLrentSelectTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'sLrentSelectTime'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sLrentSelectTime(p0);
      }
    });
    target.tvDayNum = Utils.findRequiredViewAsType(source, R.id.tvDayNum, "field 'tvDayNum'", TextView.class);
    // Taps on the check image call checked(), which receives no view, unlike the date and time
    // pickers.
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'checked'");
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'seeAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAgreement();
      }
    });
    target.llArgeement = Utils.findRequiredViewAsType(source, R.id.ll_argeement, "field 'llArgeement'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    target.tvPayTip = Utils.findRequiredViewAsType(source, R.id.tvPayTip, "field 'tvPayTip'", TextView.class);
    // The submit view forwards to doSubmit(); like the other listeners, it captures target and
    // keeps it reachable until unbind clears it.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'doSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSubmit();
      }
    });
    // The remaining containers and payment text views are bound as fields only, with no listener
    // attached.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.cvTop = Utils.findRequiredViewAsType(source, R.id.cv_top, "field 'cvTop'", CardView.class);
    target.tvPayNoNeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_no_need, "field 'tvPayNoNeed'", TextView.class);
    target.tvPayTextLeft = Utils.findRequiredViewAsType(source, R.id.tv_pay_text_left, "field 'tvPayTextLeft'", TextView.class);
    target.tvPayTextUnit = Utils.findRequiredViewAsType(source, R.id.tv_pay_text_unit, "field 'tvPayTextUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled before cleanup; a second call finds null and
    // throws instead of clearing twice.
    SLRentAgainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once unbound.
    target.back = null;
    target.title = null;
    target.flTitle = null;
    target.tvStartData = null;
    target.tvEndData = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvDayNum = null;
    target.ivCheck = null;
    target.tvAgreement = null;
    target.llArgeement = null;
    target.tvMoney = null;
    target.llMoney = null;
    target.tvPayTip = null;
    target.tvSubmit = null;
    target.bottomBar = null;
    target.container = null;
    target.cvTop = null;
    target.tvPayNoNeed = null;
    target.tvPayTextLeft = null;
    target.tvPayTextUnit = null;

    // Removing each listener releases the anonymous classes that capture target; all seven views
    // were set by the constructor, so none is null here.
    startDataView.setOnClickListener(null);
    startDataView = null;
    endDataView.setOnClickListener(null);
    endDataView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
