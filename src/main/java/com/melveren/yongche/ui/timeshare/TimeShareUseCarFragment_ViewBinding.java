/*
 * Connects the views of TimeShareUseCarFragment's layout to its fields and its click handlers. The
 * constructor looks up each id in the source view, casts it where a typed field needs that, and
 * attaches a DebouncingOnClickListener that calls the matching fragment method. Each clickable
 * view is also kept in a private field of this class, because unbind must later remove exactly
 * those listeners. unbind first nulls the fragment's fields, then detaches and drops the
 * listeners.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds TimeShareUseCarFragment's fields and click handlers by id. Every lookup is required, and
 * unbind() may run only once.
 */
public class TimeShareUseCarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings. unbind sets it to null, and that null is the only sign
   * that unbind has already run.
   */
  private TimeShareUseCarFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach them; views without a handler need
   * no field here.
   */
  private View tvChangeView;
  private View findCarView;
  private View lockView;
  private View unlockView;
  private View tvReturnCarView;
  private View flParkingView;
  private View ivStationCasualView;
  private View stationSelectView;
  private View returnStationView;
  private View naviView;
  private View drivingGuideView;
  private View feeView;

  /**
   * Must run on the UI thread. A missing id or wrong type makes the findRequired and cast helpers
   * throw instead of leaving a field null, and the description string names the field or method in
   * that error.
   */
  @UiThread
  public TimeShareUseCarFragment_ViewBinding(final TimeShareUseCarFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the target field,
    // remembered, and then given its listener.
    View view;
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", TextView.class);
    target.tvSocAndRemainMileage = Utils.findRequiredViewAsType(source, R.id.tvSocAndRemainMileage, "field 'tvSocAndRemainMileage'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    // tvChange needs both a typed field and a handler, so it is found as a plain View first and
    // cast afterwards, rather than with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'change'");
    target.tvChange = Utils.castView(view, R.id.tvChange, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    // ButterKnife's DebouncingOnClickListener filters repeated quick taps, so a fast double tap
    // calls change once. The anonymous listener holds the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    target.tvCurrentDays = Utils.findRequiredViewAsType(source, R.id.tvCurrentDays, "field 'tvCurrentDays'", TextView.class);
    target.tvDaysUnit = Utils.findRequiredViewAsType(source, R.id.tvDaysUnit, "field 'tvDaysUnit'", TextView.class);
    target.tvCurrentMinute = Utils.findRequiredViewAsType(source, R.id.tvCurrentMinute, "field 'tvCurrentMinute'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tvCurrentPrice, "field 'tvCurrentPrice'", TextView.class);
    // findCar, lock and unlock are LinearLayouts used as buttons, and each forwards to the
    // fragment method of the same name.
    view = Utils.findRequiredView(source, R.id.findCar, "field 'findCar' and method 'findCar'");
    target.findCar = Utils.castView(view, R.id.findCar, "field 'findCar'", LinearLayout.class);
    findCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.lock, "field 'lock' and method 'lock'");
    target.lock = Utils.castView(view, R.id.lock, "field 'lock'", LinearLayout.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lock();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlock, "field 'unlock' and method 'unlock'");
    target.unlock = Utils.castView(view, R.id.unlock, "field 'unlock'", LinearLayout.class);
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlock();
      }
    });
    // The return button calls returnCar, whose name differs from its field tvReturnCar.
    view = Utils.findRequiredView(source, R.id.tvReturnCar, "field 'tvReturnCar' and method 'returnCar'");
    target.tvReturnCar = Utils.castView(view, R.id.tvReturnCar, "field 'tvReturnCar'", TextView.class);
    tvReturnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnCar();
      }
    });
    // flParking is a FrameLayout, and a tap on it calls parking.
    view = Utils.findRequiredView(source, R.id.flParking, "field 'flParking' and method 'parking'");
    target.flParking = Utils.castView(view, R.id.flParking, "field 'flParking'", FrameLayout.class);
    flParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parking();
      }
    });
    // stationOpea and stationLine2 get no listener, so this class keeps no field for them and
    // unbind only nulls them on the fragment.
    target.stationOpea = Utils.findRequiredViewAsType(source, R.id.stationOpea, "field 'stationOpea'", FrameLayout.class);
    // stationLine2 is bound as a plain View, so no cast is needed.
    target.stationLine2 = Utils.findRequiredView(source, R.id.stationLine2, "field 'stationLine2'");
    // The field and its handler share the name ivStationCasual.
    view = Utils.findRequiredView(source, R.id.ivStationCasual, "field 'ivStationCasual' and method 'ivStationCasual'");
    target.ivStationCasual = Utils.castView(view, R.id.ivStationCasual, "field 'ivStationCasual'", ImageView.class);
    ivStationCasualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivStationCasual();
      }
    });
    // From here on, the views have a handler but no fragment field, so only this class holds them.
    view = Utils.findRequiredView(source, R.id.stationSelect, "method 'selectStation'");
    stationSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.returnStation, "method 'returnStationDetail'");
    returnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnStationDetail();
      }
    });
    // navi, drivingGuide and fee follow the same pattern and forward to navi, drivingGuide and
    // feeDetail.
    view = Utils.findRequiredView(source, R.id.navi, "method 'navi'");
    naviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navi();
      }
    });
    view = Utils.findRequiredView(source, R.id.drivingGuide, "method 'drivingGuide'");
    drivingGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drivingGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee, "method 'feeDetail'");
    feeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable so the field can be cleared before the fragment's fields are.
    TimeShareUseCarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view hierarchy; fragment
    // code that touches them afterwards sees null.
    target.tvCarNumber = null;
    target.tvCarModel = null;
    target.tvSocAndRemainMileage = null;
    target.tvReturnStation = null;
    target.tvChange = null;
    target.tvCurrentDays = null;
    target.tvDaysUnit = null;
    target.tvCurrentMinute = null;
    target.tvCurrentPrice = null;
    target.findCar = null;
    target.lock = null;
    target.unlock = null;
    target.tvReturnCar = null;
    target.flParking = null;
    target.stationOpea = null;
    target.stationLine2 = null;
    target.ivStationCasual = null;

    // Removing each listener cuts the path from the view back to the fragment, because every
    // anonymous listener holds target.
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    findCarView.setOnClickListener(null);
    findCarView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
    tvReturnCarView.setOnClickListener(null);
    tvReturnCarView = null;
    flParkingView.setOnClickListener(null);
    flParkingView = null;
    ivStationCasualView.setOnClickListener(null);
    ivStationCasualView = null;
    stationSelectView.setOnClickListener(null);
    stationSelectView = null;
    returnStationView.setOnClickListener(null);
    returnStationView = null;
    naviView.setOnClickListener(null);
    naviView = null;
    drivingGuideView.setOnClickListener(null);
    drivingGuideView = null;
    feeView.setOnClickListener(null);
    feeView = null;
  }
}
