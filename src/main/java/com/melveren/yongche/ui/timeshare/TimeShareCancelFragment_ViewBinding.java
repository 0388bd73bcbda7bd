/*
 * Binds the views of the cancelled-order layout to TimeShareCancelFragment's fields, casting each
 * to its declared type. It also attaches the only click handler, which forwards taps on question
 * to service. unbind undoes this once: it clears the fragment reference, nulls the fields and
 * detaches the listener, and it throws IllegalStateException on a second call.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class TimeShareCancelFragment_ViewBinding implements Unbinder {
  private TimeShareCancelFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's question field has been nulled.
   */
  private View questionView;

  @UiThread
  public TimeShareCancelFragment_ViewBinding(final TimeShareCancelFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from source or the view has another type, so a
    // layout lacking one of these views fails here instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.ivCarImg, "field 'ivCarImg'");
    target.ivCarImg = Utils.castView(view, R.id.ivCarImg, "field 'ivCarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvCarNumber, "field 'tvCarNumber'");
    target.tvCarNumber = Utils.castView(view, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCarModelSeat, "field 'tvCarModelSeat'");
    target.tvCarModelSeat = Utils.castView(view, R.id.tvCarModelSeat, "field 'tvCarModelSeat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTakeStation, "field 'tvTakeStation'");
    target.tvTakeStation = Utils.castView(view, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReturnStation, "field 'tvReturnStation'");
    target.tvReturnStation = Utils.castView(view, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancelReason, "field 'tvCancelReason'");
    target.tvCancelReason = Utils.castView(view, R.id.tvCancelReason, "field 'tvCancelReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancelDesc, "field 'tvCancelDesc'");
    target.tvCancelDesc = Utils.castView(view, R.id.tvCancelDesc, "field 'tvCancelDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.question, "field 'question' and method 'service'");
    target.question = Utils.castView(view, R.id.question, "field 'question'", FrameLayout.class);
    questionView = view;
    // The debouncing listener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.service();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeShareCancelFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarImg = null;
    target.tvCarNumber = null;
    target.tvCarModelSeat = null;
    target.tvTakeStation = null;
    target.tvReturnStation = null;
    target.tvCancelReason = null;
    target.tvCancelDesc = null;
    target.question = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment alive.
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
