/*
 * Wires TimeShareReturnedFragment's annotated fields and click handlers to its inflated layout.
 * The constructor looks up each view by id and fails if one is missing or of the wrong type. It
 * attaches debouncing click listeners that call preceDetail, service and clickPayDetailEvent on
 * the fragment, and keeps those three views. unbind uses them to detach the listeners and null
 * every field, after which the binding cannot be used again.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class TimeShareReturnedFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private TimeShareReturnedFragment target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View priceInfoView;

  private View serviceView;

  private View payView;

  @UiThread
  public TimeShareReturnedFragment_ViewBinding(final TimeShareReturnedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the requested class;
    // the quoted description names the field in that error.
    target.ivCarImg = Utils.findRequiredViewAsType(source, R.id.ivCarImg, "field 'ivCarImg'", ImageView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", TextView.class);
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvTakeTime = Utils.findRequiredViewAsType(source, R.id.tvTakeTime, "field 'tvTakeTime'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    target.tvReturnTime = Utils.findRequiredViewAsType(source, R.id.tvReturnTime, "field 'tvReturnTime'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tvUseTime, "field 'tvUseTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // For clickable views the raw View is fetched first, so the same instance is both cast into
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.tvPriceInfo, "field 'tvPriceInfo' and method 'preceDetail'");
    target.tvPriceInfo = Utils.castView(view, R.id.tvPriceInfo, "field 'tvPriceInfo'", TextView.class);
    priceInfoView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a handled click, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preceDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConactService, "field 'tvConactService' and method 'service'");
    target.tvConactService = Utils.castView(view, R.id.tvConactService, "field 'tvConactService'", TextView.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.service();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'clickPayDetailEvent'");
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPayDetailEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeShareReturnedFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.ivCarImg = null;
    target.tvCarNumber = null;
    target.tvCarModel = null;
    target.tvTakeStation = null;
    target.tvTakeTime = null;
    target.tvReturnStation = null;
    target.tvReturnTime = null;
    target.tvUseTime = null;
    target.tvPrice = null;
    target.tvPriceInfo = null;
    target.tvConactService = null;
    target.tvPay = null;

    // The listeners capture target, so they are removed to keep these views from holding the
    // fragment reachable.
    priceInfoView.setOnClickListener(null);
    priceInfoView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
