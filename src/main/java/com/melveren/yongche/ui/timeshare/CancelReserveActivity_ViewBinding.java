/*
 * Binds every view field of CancelReserveActivity to its view by id, and routes clicks on the
 * continue and cancel buttons to the activity's onClick. Each lookup names its field, so a missing
 * or wrongly typed view fails with that field in the message. The two button views are kept in
 * fields so unbind can remove their listeners. unbind nulls all bound fields and may run only once
 * per binding.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class CancelReserveActivity_ViewBinding implements Unbinder {
  private CancelReserveActivity target;

  private View viewBtnContinue;

  private View viewBtnCancel;

  /**
   * Looks views up under the window's decor view, so the activity's layout must be set first;
   * onCreate calls setContentView before ButterKnife.bind.
   */
  @UiThread
  public CancelReserveActivity_ViewBinding(CancelReserveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelReserveActivity_ViewBinding(final CancelReserveActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.rvReasons = Utils.findRequiredViewAsType(source, R.id.rv_reasons, "field 'rvReasons'", RecyclerView.class);
    target.tvEtCharactors = Utils.findRequiredViewAsType(source, R.id.tv_et_charactors, "field 'tvEtCharactors'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    // The message names both the field and onClick, since this single view serves both bindings.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on cancel does not reach
    // submitCancel twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.tvCurrenttimes = Utils.findRequiredViewAsType(source, R.id.tv_currenttimes, "field 'tvCurrenttimes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelReserveActivity target = this.target;
    // target is nulled below, so a second unbind call ends here with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.flTitle = null;
    target.rvReasons = null;
    target.tvEtCharactors = null;
    target.llBottom = null;
    target.etDesc = null;
    target.btnContinue = null;
    target.btnCancel = null;
    target.rvPhoto = null;
    target.tvCurrenttimes = null;

    // Removing the listeners drops the anonymous classes that hold target, so the buttons no
    // longer keep the activity reachable.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
