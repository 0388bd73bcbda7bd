/*
 * Wires a StationCardFragment to the views of its inflated layout. The constructor looks up each
 * required id under source, casts it to the declared widget type and stores it in the fragment's
 * field. For clickable views it also attaches a listener that forwards taps to a fragment method.
 * Those views are kept in this object's own fields, because unbind needs them to detach the
 * listeners after the fragment's fields are cleared. The constructor runs on the UI thread after
 * inflation, and unbind may be called once afterwards; a second call throws.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class StationCardFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private StationCardFragment target;

  /**
   * Clickable views held here so unbind can remove their listeners; the last two have no matching
   * fragment field, so these references are the only ones kept.
   */
  private View takeStationView;
  private View ivStationCasualView;
  private View tvTakeStationView;
  private View sameWithTakeView;
  private View returnStationView;
  private View ivReturnStationCasualView;
  private View tvReturnStationView;
  private View tvSubscribeView;
  private View flGuideStationView;
  private View ivGuideCloseView;
  private View carParkingDetailView;
  private View stationDetailView;

  @UiThread
  public StationCardFragment_ViewBinding(final StationCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted description when the id is
    // absent from source, and castView throws when the found view is not of the given class, so a
    // layout missing one of these views fails at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.carParkingPriceTipView, "field 'carParkingPriceTipView'");
    target.carParkingPriceTipView = Utils.castView(view, R.id.carParkingPriceTipView, "field 'carParkingPriceTipView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCarParkingPriceTip, "field 'tvCarParkingPriceTip'");
    target.tvCarParkingPriceTip = Utils.castView(view, R.id.tvCarParkingPriceTip, "field 'tvCarParkingPriceTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.takeStation, "field 'takeStation' and method 'takeStationDetail'");
    target.takeStation = Utils.castView(view, R.id.takeStation, "field 'takeStation'", LinearLayout.class);
    takeStationView = view;
    // Butter Knife's debouncing listener drops a click that arrives before its re-enable, posted
    // to the main thread, has run, so a quick double tap calls takeStationDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeStationDetail();
      }
    });
    // The clicked view is passed through so the single ivStationCasual handler, also used for
    // ivReturnStationCasual below, can tell which icon was tapped.
    view = Utils.findRequiredView(source, R.id.ivStationCasual, "field 'ivStationCasual' and method 'ivStationCasual'");
    target.ivStationCasual = Utils.castView(view, R.id.ivStationCasual, "field 'ivStationCasual'", ImageView.class);
    ivStationCasualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivStationCasual(p0);
      }
    });
    // The station text and its container share takeStationDetail, so a tap on either opens the
    // same detail.
    view = Utils.findRequiredView(source, R.id.tvTakeStation, "field 'tvTakeStation' and method 'takeStationDetail'");
    target.tvTakeStation = Utils.castView(view, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    tvTakeStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeStationDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.sameWithTake, "field 'sameWithTake' and method 'selectSameStation'");
    target.sameWithTake = Utils.castView(view, R.id.sameWithTake, "field 'sameWithTake'", LinearLayout.class);
    sameWithTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSameStation();
      }
    });
    // Bound as fields only, with no click handler of their own here.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvSameWithTake, "field 'tvSameWithTake'");
    target.tvSameWithTake = Utils.castView(view, R.id.tvSameWithTake, "field 'tvSameWithTake'", TextView.class);
    // As with the take station, the return station container and its text both call
    // selectReturnStation.
    view = Utils.findRequiredView(source, R.id.returnStation, "field 'returnStation' and method 'selectReturnStation'");
    target.returnStation = Utils.castView(view, R.id.returnStation, "field 'returnStation'", LinearLayout.class);
    returnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReturnStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivReturnStationCasual, "field 'ivReturnStationCasual' and method 'ivStationCasual'");
    target.ivReturnStationCasual = Utils.castView(view, R.id.ivReturnStationCasual, "field 'ivReturnStationCasual'", ImageView.class);
    ivReturnStationCasualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivStationCasual(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReturnStation, "field 'tvReturnStation' and method 'selectReturnStation'");
    target.tvReturnStation = Utils.castView(view, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    tvReturnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReturnStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = Utils.castView(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The layout id ll_indicator is bound to a field with a different name, mIndicator; the
    // description uses the field name so an error message points at the field.
    view = Utils.findRequiredView(source, R.id.ll_indicator, "field 'mIndicator'");
    target.mIndicator = Utils.castView(view, R.id.ll_indicator, "field 'mIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSubscribe, "field 'tvSubscribe' and method 'subscribe'");
    target.tvSubscribe = Utils.castView(view, R.id.tvSubscribe, "field 'tvSubscribe'", TextView.class);
    tvSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.flGuideStation, "field 'flGuideStation' and method 'guideStation'");
    target.flGuideStation = Utils.castView(view, R.id.flGuideStation, "field 'flGuideStation'", LinearLayout.class);
    flGuideStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGuideStationName, "field 'tvGuideStationName'");
    target.tvGuideStationName = Utils.castView(view, R.id.tvGuideStationName, "field 'tvGuideStationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivGuideClose, "field 'ivGuideClose' and method 'guideClose'");
    target.ivGuideClose = Utils.castView(view, R.id.ivGuideClose, "field 'ivGuideClose'", ImageView.class);
    ivGuideCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideClose();
      }
    });
    // Bound for clicks only: the fragment has no field for ivCarParkingPriceTip or
    // ivStationDetail, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.ivCarParkingPriceTip, "method 'clickCarParkingDetail'");
    carParkingDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCarParkingDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStationDetail, "method 'stationDetail'");
    stationDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stationDetail();
      }
    });
  }

  /**
   * Clears the fragment reference first so that a second call throws, then nulls every bound field
   * so the fragment stops holding the views. Finally it detaches each listener, so the views stop
   * holding the fragment through the anonymous listeners that capture target.
   */
  @Override
  @CallSuper
  public void unbind() {
    StationCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carParkingPriceTipView = null;
    target.tvCarParkingPriceTip = null;
    target.takeStation = null;
    target.ivStationCasual = null;
    target.tvTakeStation = null;
    target.sameWithTake = null;
    target.checkbox = null;
    target.tvSameWithTake = null;
    target.returnStation = null;
    target.ivReturnStationCasual = null;
    target.tvReturnStation = null;
    target.viewpager = null;
    target.mIndicator = null;
    target.tvSubscribe = null;
    target.flGuideStation = null;
    target.tvGuideStationName = null;
    target.ivGuideClose = null;

    // Listeners are removed through the references kept here, since the fragment's fields are
    // already null and the two click-only views never had one.
    takeStationView.setOnClickListener(null);
    takeStationView = null;
    ivStationCasualView.setOnClickListener(null);
    ivStationCasualView = null;
    tvTakeStationView.setOnClickListener(null);
    tvTakeStationView = null;
    sameWithTakeView.setOnClickListener(null);
    sameWithTakeView = null;
    returnStationView.setOnClickListener(null);
    returnStationView = null;
    ivReturnStationCasualView.setOnClickListener(null);
    ivReturnStationCasualView = null;
    tvReturnStationView.setOnClickListener(null);
    tvReturnStationView = null;
    tvSubscribeView.setOnClickListener(null);
    tvSubscribeView = null;
    flGuideStationView.setOnClickListener(null);
    flGuideStationView = null;
    ivGuideCloseView.setOnClickListener(null);
    ivGuideCloseView = null;
    carParkingDetailView.setOnClickListener(null);
    carParkingDetailView = null;
    stationDetailView.setOnClickListener(null);
    stationDetailView = null;
  }
}
