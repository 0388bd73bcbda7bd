/*
 * Connects SLRentBeforeCheckActivity to its layout and attaches click listeners that forward taps
 * to the activity's handlers. The four photo image views are stored in the activity's fields. The
 * back, question and submit views get listeners only. unbind clears the fields and detaches all
 * seven listeners.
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

/**
 * Keeps every view given a listener so unbind can detach it; back, question and submit have no
 * matching activity field.
 */
public class SLRentBeforeCheckActivity_ViewBinding implements Unbinder {
  private SLRentBeforeCheckActivity target;

  private View leftView;

  private View rightView;

  private View deadAsternView;

  private View otherView;

  private View backView;

  private View questionView;

  private View submitView;

  @UiThread
  public SLRentBeforeCheckActivity_ViewBinding(SLRentBeforeCheckActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentBeforeCheckActivity_ViewBinding(final SLRentBeforeCheckActivity target, View source) {
    this.target = target;

    View view;
    // The four photo slots share takePhoto, which reads the clicked view's id to decide which slot
    // the photo fills.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'takePhoto'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    leftView = view;
    // The debouncing listener suppresses rapid repeat taps, so one fast double tap opens the
    // camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'takePhoto'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeadAstern, "field 'ivDeadAstern' and method 'takePhoto'");
    target.ivDeadAstern = Utils.castView(view, R.id.ivDeadAstern, "field 'ivDeadAstern'", ImageView.class);
    deadAsternView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOther, "field 'ivOther' and method 'takePhoto'");
    target.ivOther = Utils.castView(view, R.id.ivOther, "field 'ivOther'", ImageView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto(p0);
      }
    });
    // The description names only the method because no field receives this view; a missing id
    // still throws IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuestion, "method 'service'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.service();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SLRentBeforeCheckActivity target = this.target;
    // Copying to a local lets the field be nulled first; a second call finds null and throws
    // rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the image fields drops the activity's references to the view tree once unbound.
    target.ivLeft = null;
    target.ivRight = null;
    target.ivDeadAstern = null;
    target.ivOther = null;

    // Removing each listener releases the anonymous classes that capture target; all seven views
    // were set by the constructor, so none is null here.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    deadAsternView.setOnClickListener(null);
    deadAsternView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    backView.setOnClickListener(null);
    backView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
