/*
 * Wires TimeShareFinishedFragment to its inflated layout. The constructor looks up each view by
 * id, assigns the fragment's fields, and attaches click listeners that call comment(),
 * preceDetail() and service(). unbind undoes all of this and may run only once per binding; after
 * it, the fragment's view fields are null until a new binding is made.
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

public class TimeShareFinishedFragment_ViewBinding implements Unbinder {
  private TimeShareFinishedFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View viewComment;

  private View viewPriceInfo;

  private View viewConactService;

  @UiThread
  public TimeShareFinishedFragment_ViewBinding(final TimeShareFinishedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.ivCarImg = Utils.findRequiredViewAsType(source, R.id.ivCarImg, "field 'ivCarImg'", ImageView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvCarModelSeat = Utils.findRequiredViewAsType(source, R.id.tvCarModelSeat, "field 'tvCarModelSeat'", TextView.class);
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvTakeTime = Utils.findRequiredViewAsType(source, R.id.tvTakeTime, "field 'tvTakeTime'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    target.tvReturnTime = Utils.findRequiredViewAsType(source, R.id.tvReturnTime, "field 'tvReturnTime'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tvMinute, "field 'tvMinute'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // The comment view is both a field and a click target, so it is found once and then cast to
    // FrameLayout.
    view = Utils.findRequiredView(source, R.id.comment, "field 'commentLayout' and method 'comment'");
    target.commentLayout = Utils.castView(view, R.id.comment, "field 'commentLayout'", FrameLayout.class);
    viewComment = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPriceInfo, "method 'preceDetail'");
    viewPriceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preceDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConactService, "method 'service'");
    viewConactService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.service();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeShareFinishedFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases views that belong to the destroyed layout; renderOrderInfo needs
    // a fresh binding before it runs again.
    target.ivCarImg = null;
    target.tvCarNumber = null;
    target.tvCarModelSeat = null;
    target.tvTakeStation = null;
    target.tvTakeTime = null;
    target.tvReturnStation = null;
    target.tvReturnTime = null;
    target.tvMinute = null;
    target.tvPrice = null;
    target.commentLayout = null;

    // Removing the listeners drops the anonymous classes that still hold the fragment.
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewPriceInfo.setOnClickListener(null);
    viewPriceInfo = null;
    viewConactService.setOnClickListener(null);
    viewConactService = null;
  }
}
