/*
 * Wires the views of an SLRentOrderDetailActivity layout to the activity's fields and click
 * handler methods, using Butter Knife's binding helpers. The constructor looks up each view by id
 * under a root view, assigns it to a field on the activity when there is one, and attaches a
 * debouncing click listener that calls the matching activity method. It keeps every clicked view
 * in a private field of its own. unbind() later nulls the activity's view fields, then removes
 * each listener and drops those private references. Construct it once after the layout is inflated
 * and call unbind() at most once.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.widgets.MyTimerTextView;

/**
 * The Unbinder returned to the activity; its lifetime runs from the constructor until unbind(),
 * and it holds the activity only through target.
 */
public class SLRentOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() clears it; unbind() uses a null value here to detect
   * a second call.
   */
  private SLRentOrderDetailActivity target;

  /**
   * Each View field below holds a view that got a click listener, so unbind() can detach that
   * listener; they are non-null between construction and unbind().
   */
  private View backView;

  private View agreementView;

  private View materielLayoutView;

  private View subscribeBarRightView;

  /**
   * Some of these views, such as the one behind guideView, are never assigned to an activity
   * field, so this field is the only reference that lets unbind() reach them.
   */
  private View guideView;

  private View rentBarRightView;

  private View bluetoothView;

  private View rentGuideView;

  private View takeStationView;

  private View returnStationView;

  private View subscribeBarLeftMenuView;

  private View rentBarLeftView;

  private View rentFindCarView;

  private View rentOpenCarView;

  private View rentCloseCarView;

  private View actionBarRightView;

  @UiThread
  public SLRentOrderDetailActivity_ViewBinding(SLRentOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set, or the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent under source or if the view is not the expected type,
   * so a layout change that removes or retypes any listed view makes binding fail at once rather
   * than leaving a null field.
   */
  @UiThread
  public SLRentOrderDetailActivity_ViewBinding(final SLRentOrderDetailActivity target,
      View source) {
    // Assigned before any lookup so that target is set even while the listeners below are being
    // created, each of which captures the final parameter, not this field.
    this.target = target;

    View view;
    // The description string is the text the library puts into the exception message when the id
    // is missing, naming both the field and the method that need this view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    // castView checks the already-found view against ImageView instead of searching a second time,
    // because the same view also gets the click listener below.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that comes before the library re-enables clicks on
    // the next main-thread message, so a fast double tap here or across any two bound views calls
    // only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that only need a
    // field and no click handler.
    target.tvMenuLeftTop = Utils.findRequiredViewAsType(source, R.id.tvMenuLeftTop, "field 'tvMenuLeftTop'", TextView.class);
    target.tvMenuLeftCenter = Utils.findRequiredViewAsType(source, R.id.tvMenuLeftCenter, "field 'tvMenuLeftCenter'", TextView.class);
    target.tvMenuLeftBottom = Utils.findRequiredViewAsType(source, R.id.tvMenuLeftBottom, "field 'tvMenuLeftBottom'", TextView.class);
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tvTopTip, "field 'tvTopTip'", TextView.class);
    target.timerTopTip = Utils.findRequiredViewAsType(source, R.id.timerTopTip, "field 'timerTopTip'", FrameLayout.class);
    // The field name and the id differ here (timerView is bound to R.id.tvTimer), so renaming one
    // does not rename the other.
    target.timerView = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'timerView'", MyTimerTextView.class);
    target.tvTimerSuffix = Utils.findRequiredViewAsType(source, R.id.tvTimerSuffix, "field 'tvTimerSuffix'", TextView.class);
    target.defaultCarStationView = Utils.findRequiredViewAsType(source, R.id.defaultCarStationView, "field 'defaultCarStationView'", CardView.class);
    target.ivCarImg = Utils.findRequiredViewAsType(source, R.id.ivCarImg, "field 'ivCarImg'", ImageView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvCarGenreName = Utils.findRequiredViewAsType(source, R.id.tvCarGenreName, "field 'tvCarGenreName'", TextView.class);
    target.tvCarTip = Utils.findRequiredViewAsType(source, R.id.tvCarTip, "field 'tvCarTip'", TextView.class);
    target.tvTakeStation = Utils.findRequiredViewAsType(source, R.id.tvTakeStation, "field 'tvTakeStation'", TextView.class);
    target.tvTakeDate = Utils.findRequiredViewAsType(source, R.id.tvTakeDate, "field 'tvTakeDate'", TextView.class);
    target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
    target.tvReturnDate = Utils.findRequiredViewAsType(source, R.id.tvReturnDate, "field 'tvReturnDate'", TextView.class);
    target.rentCarView = Utils.findRequiredViewAsType(source, R.id.rentCarView, "field 'rentCarView'", CardView.class);
    target.ivRentCarImg = Utils.findRequiredViewAsType(source, R.id.ivRentCarImg, "field 'ivRentCarImg'", ImageView.class);
    target.tvRentCarNumber = Utils.findRequiredViewAsType(source, R.id.tvRentCarNumber, "field 'tvRentCarNumber'", TextView.class);
    target.tvRentCarGenreName = Utils.findRequiredViewAsType(source, R.id.tvRentCarGenreName, "field 'tvRentCarGenreName'", TextView.class);
    target.tvRentCarPower = Utils.findRequiredViewAsType(source, R.id.tvRentCarPower, "field 'tvRentCarPower'", TextView.class);
    target.rentStationView = Utils.findRequiredViewAsType(source, R.id.rentStationView, "field 'rentStationView'", CardView.class);
    target.tvRentTakeStation = Utils.findRequiredViewAsType(source, R.id.tvRentTakeStation, "field 'tvRentTakeStation'", TextView.class);
    target.tvRentTakeDate = Utils.findRequiredViewAsType(source, R.id.tvRentTakeDate, "field 'tvRentTakeDate'", TextView.class);
    target.tvRentReturnStation = Utils.findRequiredViewAsType(source, R.id.tvRentReturnStation, "field 'tvRentReturnStation'", TextView.class);
    target.tvRentReturnDate = Utils.findRequiredViewAsType(source, R.id.tvRentReturnDate, "field 'tvRentReturnDate'", TextView.class);
    // The same pattern as back: one required lookup feeds both the tvAgreement field and the
    // seeAgreement() listener.
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'seeAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeAgreement();
      }
    });
    // bottomBar, subscribeBar and rentBar are bound only as fields; the clickable parts of the
    // bars are bound separately below.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", FrameLayout.class);
    target.subscribeBar = Utils.findRequiredViewAsType(source, R.id.subscribeBar, "field 'subscribeBar'", LinearLayout.class);
    target.rentBar = Utils.findRequiredViewAsType(source, R.id.rentBar, "field 'rentBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.subscribeBarRight, "field 'subscribeBarRight' and method 'clickSubscribeBarRight'");
    target.subscribeBarRight = Utils.castView(view, R.id.subscribeBarRight, "field 'subscribeBarRight'", TextView.class);
    subscribeBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribeBarRight();
      }
    });
    target.rentFeeItems = Utils.findRequiredViewAsType(source, R.id.rentFeeItems, "field 'rentFeeItems'", CardView.class);
    target.rentFeeItemsContainer = Utils.findRequiredViewAsType(source, R.id.rentFeeItemsContainer, "field 'rentFeeItemsContainer'", LinearLayout.class);
    target.rentDepositFeeItems = Utils.findRequiredViewAsType(source, R.id.rentDepositFeeItems, "field 'rentDepositFeeItems'", CardView.class);
    target.rentDepositFeeItemsContainer = Utils.findRequiredViewAsType(source, R.id.rentDepositFeeItemsContainer, "field 'rentDepositFeeItemsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.materielLayout, "field 'materielLayout' and method 'seeMateriel'");
    target.materielLayout = Utils.castView(view, R.id.materielLayout, "field 'materielLayout'", CardView.class);
    materielLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeMateriel();
      }
    });
    target.tvMaterielStatus = Utils.findRequiredViewAsType(source, R.id.tvMaterielStatus, "field 'tvMaterielStatus'", TextView.class);
    target.ivCloseDoor = Utils.findRequiredViewAsType(source, R.id.ivCloseDoor, "field 'ivCloseDoor'", ImageView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tvLock, "field 'tvLock'", TextView.class);
    target.ivOpenDoor = Utils.findRequiredViewAsType(source, R.id.ivOpenDoor, "field 'ivOpenDoor'", ImageView.class);
    // Bound to R.id.tvUnLock, whose casing differs from the field name tvUnlock.
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tvUnLock, "field 'tvUnlock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bluetooth, "field 'bluetooth' and method 'bluetooth'");
    target.bluetooth = Utils.castView(view, R.id.bluetooth, "field 'bluetooth'", LinearLayout.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bluetooth();
      }
    });
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tvBluetooth, "field 'tvBluetooth'", TextView.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.ivBluetooth, "field 'ivBluetooth'", ImageView.class);
    // No field on the activity receives this view; only the guide() listener is attached.
    view = Utils.findRequiredView(source, R.id.tvGuide, "method 'guide'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guide();
      }
    });
    // A second view that also calls guide(), so both guide entries run the same activity method.
    view = Utils.findRequiredView(source, R.id.tvRentGuide, "method 'guide'");
    rentGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guide();
      }
    });
    // takeStation and returnStation both call stationDetail, so the listener passes the clicked
    // view along for the activity to tell which one was pressed.
    view = Utils.findRequiredView(source, R.id.takeStation, "method 'stationDetail'");
    takeStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnStation, "method 'stationDetail'");
    returnStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribeBarLeftMenu, "method 'clickSubscribeBarLeft'");
    subscribeBarLeftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribeBarLeft();
      }
    });
    // The method name clickrRentBarLeft is called exactly as spelled; it must match the activity's
    // method.
    view = Utils.findRequiredView(source, R.id.rentBarLeft, "method 'clickrRentBarLeft'");
    rentBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickrRentBarLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.rentBarRight, "method 'clickRentBarRight'");
    rentBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRentBarRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rentFindCar, "method 'find'");
    rentFindCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.find();
      }
    });
    view = Utils.findRequiredView(source, R.id.rentOpenCar, "method 'open'");
    rentOpenCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.open();
      }
    });
    view = Utils.findRequiredView(source, R.id.rentCloseCar, "method 'close'");
    rentCloseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // Unlike most handlers here, ivActionBarRight receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.ivActionBarRight, "method 'ivActionBarRight'");
    actionBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivActionBarRight(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SLRentOrderDetailActivity target = this.target;
    // A second call throws here instead of dereferencing the view fields below, which would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so even if a later step throws, a repeat call still
    // fails fast.
    this.target = null;

    // Nulls only the activity fields that the constructor assigned; views bound just for clicks
    // have no activity field to clear.
    target.back = null;
    target.tvMenuLeftTop = null;
    target.tvMenuLeftCenter = null;
    target.tvMenuLeftBottom = null;
    target.tvTopTip = null;
    target.timerTopTip = null;
    target.timerView = null;
    target.tvTimerSuffix = null;
    target.defaultCarStationView = null;
    target.ivCarImg = null;
    target.tvCarNumber = null;
    target.tvCarGenreName = null;
    target.tvCarTip = null;
    target.tvTakeStation = null;
    target.tvTakeDate = null;
    target.tvReturnStation = null;
    target.tvReturnDate = null;
    target.rentCarView = null;
    target.ivRentCarImg = null;
    target.tvRentCarNumber = null;
    target.tvRentCarGenreName = null;
    target.tvRentCarPower = null;
    target.rentStationView = null;
    target.tvRentTakeStation = null;
    target.tvRentTakeDate = null;
    target.tvRentReturnStation = null;
    target.tvRentReturnDate = null;
    target.tvAgreement = null;
    target.bottomBar = null;
    target.subscribeBar = null;
    target.rentBar = null;
    target.subscribeBarRight = null;
    target.rentFeeItems = null;
    target.rentFeeItemsContainer = null;
    target.rentDepositFeeItems = null;
    target.rentDepositFeeItemsContainer = null;
    target.materielLayout = null;
    target.tvMaterielStatus = null;
    target.ivCloseDoor = null;
    target.tvLock = null;
    target.ivOpenDoor = null;
    target.tvUnlock = null;
    target.bluetooth = null;
    target.tvBluetooth = null;
    target.ivBluetooth = null;

    // Each listener captures the activity, so removing it from the view ends that reference even
    // if the view itself outlives this binding.
    backView.setOnClickListener(null);
    backView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    subscribeBarRightView.setOnClickListener(null);
    subscribeBarRightView = null;
    materielLayoutView.setOnClickListener(null);
    materielLayoutView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    rentGuideView.setOnClickListener(null);
    rentGuideView = null;
    takeStationView.setOnClickListener(null);
    takeStationView = null;
    returnStationView.setOnClickListener(null);
    returnStationView = null;
    subscribeBarLeftMenuView.setOnClickListener(null);
    subscribeBarLeftMenuView = null;
    rentBarLeftView.setOnClickListener(null);
    rentBarLeftView = null;
    rentBarRightView.setOnClickListener(null);
    rentBarRightView = null;
    rentFindCarView.setOnClickListener(null);
    rentFindCarView = null;
    rentOpenCarView.setOnClickListener(null);
    rentOpenCarView = null;
    rentCloseCarView.setOnClickListener(null);
    rentCloseCarView = null;
    // After this line every private View field is null, and only the thrown exception at the top
    // guards against a second call.
    actionBarRightView.setOnClickListener(null);
    actionBarRightView = null;
  }
}
