/*
 * Looks up SLCancelReasonActivity's views in a root view and stores them in the activity's fields.
 * Taps on btn_continue and btn_cancel go to the activity's onClick through debouncing listeners.
 * The two clickable views are also kept here, because unbind() must remove their listeners after
 * clearing the activity's fields. Construct it after setContentView and call unbind at most once.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds SLCancelReasonActivity's fields and click handlers by id. Every lookup is required, and
 * unbind() may run only once.
 */
public class SLCancelReasonActivity_ViewBinding implements Unbinder {
  private SLCancelReasonActivity target;

  /**
   * Held only so that unbind() can detach the click listeners.
   */
  private View btnContinueView;
  private View btnCancelView;

  @UiThread
  public SLCancelReasonActivity_ViewBinding(SLCancelReasonActivity target) {
    // The window's decor view is the root, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLCancelReasonActivity_ViewBinding(final SLCancelReasonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and then castView, because the same view serves both as the field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread has handled the
    // previous one, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, which receives the tapped view and has to tell the
        // two apart.
        target.onClick(p0);
      }
    });
    // The remaining fields are plain lookups with no listener; each throws if its id is missing or
    // the view has another type.
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SLCancelReasonActivity target = this.target;
    // Clearing this.target first makes a repeat call throw before anything else runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.etDesc = null;
    target.tvIndex = null;
    target.btnCancel = null;
    target.llItem = null;
    target.back = null;
    target.title = null;
    target.flTitle = null;
    target.llOther = null;
    target.cv = null;
    target.llBottom = null;

    // The listeners are removed last, so the two views no longer hold or call into the activity.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
