/*
 * Connects a rental screen fragment to its inflated layout. The constructor looks up each required
 * view by resource id, stores most of them into fields of the fragment, and attaches debounced
 * click listeners that forward taps to the fragment's handler methods. Each clickable view is also
 * kept in a field of this object, so that unbind can later detach its listener. unbind clears the
 * fragment's view fields, then the listeners, and then marks this binding as spent, so it can run
 * only once per construction.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.widgets.loopbanner.RollPagerView;

public class SLRentFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose handlers are called; unbind sets it to null,
   * and that null is what marks the binding as cleared.
   */
  private SLRentFragment target;

  /**
   * This field and the other View fields below keep each clickable view so unbind can remove its
   * listener, including views that have no matching field on the fragment.
   */
  private View tvStartDataView;

  private View tvEndDataView;

  private View tvStartTimeView;

  private View tvEndTimeView;

  private View tvLongRentCarRentTimeView;

  private View tvSelectCarView;

  private View rpvAdsView;

  private View tvSLRentCurrentOrderView;

  private View takeStationView;

  private View returnStationView;

  private View sLRentTabShortView;

  private View sLRentTabLongView;

  private View longRentTakeTimeView;

  @UiThread
  public SLRentFragment_ViewBinding(final SLRentFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same lookup serves the
    // cast, the saved reference and the listener.
    View view;
    // Butter Knife's required lookup throws if the id is missing from source or the view has the
    // wrong type; the quoted text names the member in that error message.
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    // Found first as a plain View and cast separately, because the same instance also gets a click
    // listener; the description names both the field and the method for error reporting.
    view = Utils.findRequiredView(source, R.id.tvStartData, "field 'tvStartData' and method 'sLrentSelectTime'");
    target.tvStartData = Utils.castView(view, R.id.tvStartData, "field 'tvStartData'", TextView.class);
    tvStartDataView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before it re-enables
    // itself, which guards against double taps opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the single handler can tell which of the four date and
        // time views fired: start date, end date, start time or end time.
        target.sLrentSelectTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndData, "field 'tvEndData' and method 'sLrentSelectTime'");
    target.tvEndData = Utils.castView(view, R.id.tvEndData, "field 'tvEndData'", TextView.class);
    tvEndDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentSelectTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'sLrentSelectTime'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentSelectTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'sLrentSelectTime'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentSelectTime(v);
      }
    });
    // The views from here to ivSlrentCarTimeTag are only stored on the fragment and get no
    // listeners, so unbind only nulls them and keeps no extra reference.
    target.tvDayNum = Utils.findRequiredViewAsType(source, R.id.tvDayNum, "field 'tvDayNum'", TextView.class);
    target.slrentTabBkg = Utils.findRequiredViewAsType(source, R.id.slrentTabBkg, "field 'slrentTabBkg'", LinearLayout.class);
    target.rlShortTabView = Utils.findRequiredViewAsType(source, R.id.rlShortTabView, "field 'rlShortTabView'", RelativeLayout.class);
    target.tvTabShortRent1 = Utils.findRequiredViewAsType(source, R.id.tvTabShortRent1, "field 'tvTabShortRent1'", TextView.class);
    target.tvTabShortRent2 = Utils.findRequiredViewAsType(source, R.id.tvTabShortRent2, "field 'tvTabShortRent2'", TextView.class);
    target.llLongTabView = Utils.findRequiredViewAsType(source, R.id.llLongTabView, "field 'llLongTabView'", LinearLayout.class);
    target.tvTabLongRent1 = Utils.findRequiredViewAsType(source, R.id.tvTabLongRent1, "field 'tvTabLongRent1'", TextView.class);
    target.tvTabLongRent2 = Utils.findRequiredViewAsType(source, R.id.tvTabLongRent2, "field 'tvTabLongRent2'", TextView.class);
    target.tvLongRentTakeTime = Utils.findRequiredViewAsType(source, R.id.tvLongRentTakeTime, "field 'tvLongRentTakeTime'", TextView.class);
    target.ivSlrentCarTimeTag = Utils.findRequiredViewAsType(source, R.id.ivSlrentCarTimeTag, "field 'ivSlrentCarTimeTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvLongRentCarRentTime, "field 'tvLongRentCarRentTime' and method 'longRentLease'");
    target.tvLongRentCarRentTime = Utils.castView(view, R.id.tvLongRentCarRentTime, "field 'tvLongRentCarRentTime'", TextView.class);
    tvLongRentCarRentTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler takes no argument, since only this one view routes to it.
        target.longRentLease();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectCar, "field 'tvSelectCar' and method 'sLrentSelectCar'");
    target.tvSelectCar = Utils.castView(view, R.id.tvSelectCar, "field 'tvSelectCar'", TextView.class);
    tvSelectCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentSelectCar();
      }
    });
    // The layout id rpv_ads is stored in the fragment field named rpv, so the id and the field
    // name differ on purpose.
    view = Utils.findRequiredView(source, R.id.rpv_ads, "field 'rpv' and method 'sLRentAd'");
    target.rpv = Utils.castView(view, R.id.rpv_ads, "field 'rpv'", RollPagerView.class);
    rpvAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLRentAd();
      }
    });
    // Tapping the current order text routes to progressingOrder, which takes no argument.
    view = Utils.findRequiredView(source, R.id.tvSLRentCurrentOrder, "field 'tvSLRentCurrentOrder' and method 'progressingOrder'");
    target.tvSLRentCurrentOrder = Utils.castView(view, R.id.tvSLRentCurrentOrder, "field 'tvSLRentCurrentOrder'", TextView.class);
    tvSLRentCurrentOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.progressingOrder();
      }
    });
    target.ivAds = Utils.findRequiredViewAsType(source, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    // Bound only for its click, with no field on the fragment, so takeStationView is the sole
    // stored reference to this view.
    view = Utils.findRequiredView(source, R.id.takeStation, "method 'sLrentSelectStation'");
    takeStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The pick-up and return rows share sLrentSelectStation, which receives the clicked view
        // to know which station is being chosen.
        target.sLrentSelectStation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnStation, "method 'sLrentSelectStation'");
    returnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentSelectStation(v);
      }
    });
    // The short and long tabs share one handler, which tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.sLRentTabShort, "method 'sLrentTabNavigation'");
    sLRentTabShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentTabNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sLRentTabLong, "method 'sLrentTabNavigation'");
    sLRentTabLongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sLrentTabNavigation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.longRentTakeTime, "method 'longRentTakeTime'");
    longRentTakeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Like longRentLease, this handler takes no view argument.
        target.longRentTakeTime();
      }
    });
  }

  /**
   * Subclasses that override this must call it, because of the CallSuper annotation.
   */
  @Override
  @CallSuper
  public void unbind() {
    SLRentFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure in the steps below still leaves the binding marked as spent.
    this.target = null;

    // Dropping the fragment's view references lets the view tree be collected while the fragment
    // instance itself lives on.
    target.tvTakeStation = null;
    target.tvReturnStation = null;
    target.tvStartData = null;
    target.tvEndData = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvDayNum = null;
    target.slrentTabBkg = null;
    target.rlShortTabView = null;
    target.tvTabShortRent1 = null;
    target.tvTabShortRent2 = null;
    target.llLongTabView = null;
    target.tvTabLongRent1 = null;
    target.tvTabLongRent2 = null;
    target.tvLongRentTakeTime = null;
    target.ivSlrentCarTimeTag = null;
    target.tvLongRentCarRentTime = null;
    target.tvSelectCar = null;
    target.rpv = null;
    target.tvSLRentCurrentOrder = null;
    target.ivAds = null;

    // Each anonymous listener holds the fragment, so removing it stops a stored view from keeping
    // the fragment reachable. The views are then dropped from this object as well.
    tvStartDataView.setOnClickListener(null);
    tvStartDataView = null;
    tvEndDataView.setOnClickListener(null);
    tvEndDataView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    tvLongRentCarRentTimeView.setOnClickListener(null);
    tvLongRentCarRentTimeView = null;
    tvSelectCarView.setOnClickListener(null);
    tvSelectCarView = null;
    rpvAdsView.setOnClickListener(null);
    rpvAdsView = null;
    tvSLRentCurrentOrderView.setOnClickListener(null);
    tvSLRentCurrentOrderView = null;
    takeStationView.setOnClickListener(null);
    takeStationView = null;
    returnStationView.setOnClickListener(null);
    returnStationView = null;
    sLRentTabShortView.setOnClickListener(null);
    sLRentTabShortView = null;
    sLRentTabLongView.setOnClickListener(null);
    sLRentTabLongView = null;
    longRentTakeTimeView.setOnClickListener(null);
    longRentTakeTimeView = null;
  }
}
