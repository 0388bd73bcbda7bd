/*
 * Connects SLRentReturnCheckActivity's annotated fields and click handlers to the views in its
 * layout. The constructor looks up each view by id, assigns the eight view fields, and attaches
 * debouncing click listeners that call takePhoto for the six photo slots, back for the back button
 * and submit for the submit button. unbind reverses this by clearing the fields and listeners, and
 * may be called only once per binding.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.widgets.MyTimerTextView;

public class SLRentReturnCheckActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private SLRentReturnCheckActivity target;

  /**
   * Clickable views are kept here apart from the activity's fields so unbind can detach their
   * listeners, including back and submit, which have no field.
   */
  private View viewIvLeft;

  private View viewIvRight;

  private View viewIvFrontRow;

  private View viewIvBackRow;

  private View viewIvDeadAstern;

  private View viewIvOther;

  private View viewBack;

  private View viewSubmit;

  @UiThread
  public SLRentReturnCheckActivity_ViewBinding(SLRentReturnCheckActivity target) {
    // Binds against the window's decor view, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentReturnCheckActivity_ViewBinding(final SLRentReturnCheckActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent from the layout, so a missing slot view fails at bind time.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'takePhoto'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a fast double tap opens the camera once; the pause also covers the other
    // debounced views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'takePhoto'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFrontRow, "field 'ivFrontRow' and method 'takePhoto'");
    target.ivFrontRow = Utils.castView(view, R.id.ivFrontRow, "field 'ivFrontRow'", ImageView.class);
    viewIvFrontRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBackRow, "field 'ivBackRow' and method 'takePhoto'");
    target.ivBackRow = Utils.castView(view, R.id.ivBackRow, "field 'ivBackRow'", ImageView.class);
    viewIvBackRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeadAstern, "field 'ivDeadAstern' and method 'takePhoto'");
    target.ivDeadAstern = Utils.castView(view, R.id.ivDeadAstern, "field 'ivDeadAstern'", ImageView.class);
    viewIvDeadAstern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOther, "field 'ivOther' and method 'takePhoto'");
    target.ivOther = Utils.castView(view, R.id.ivOther, "field 'ivOther'", ImageView.class);
    viewIvOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto(clicked);
      }
    });
    // The timer and the must-photo hint are only looked up and cast; they get no click listener.
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timerView, "field 'timerView'", MyTimerTextView.class);
    target.ivMustTip = Utils.findRequiredViewAsType(source, R.id.ivMustTip, "field 'ivMustTip'", ImageView.class);
    // back and submit are bound only for clicks; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
  }

  /**
   * Clears every field and listener so the views stop referencing the activity; a second call
   * throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SLRentReturnCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.ivFrontRow = null;
    target.ivBackRow = null;
    target.ivDeadAstern = null;
    target.ivOther = null;
    target.timerView = null;
    target.ivMustTip = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvFrontRow.setOnClickListener(null);
    viewIvFrontRow = null;
    viewIvBackRow.setOnClickListener(null);
    viewIvBackRow = null;
    viewIvDeadAstern.setOnClickListener(null);
    viewIvDeadAstern = null;
    viewIvOther.setOnClickListener(null);
    viewIvOther = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
