/*
 * Binds the views of an OldLongRentActivity window to the activity's fields, and routes clicks on
 * five of them (back, bluetooth, find car, open door, lock door) to the activity's methods of the
 * same purpose. The constructor looks up each view by id under a source view, casts it and stores
 * it on the target. For the clickable views it also keeps the raw view in a private field, so
 * unbind can detach their listeners after the activity's fields are nulled. unbind may run only
 * once per binding, because it clears target first and a second call finds it null.
 */
package com.melveren.yongche.ui.slrent;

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

import com.amap.api.maps.MapView;
import com.melveren.yongche.R;

public class OldLongRentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, and that null is also the marker that the
   * binding is already cleared.
   */
  private OldLongRentActivity target;

  /**
   * The clickable views are held here and not only on the target, because unbind nulls the
   * target's fields before it removes these listeners.
   */
  private View viewBack;

  private View viewOpenDoor;

  private View viewBluetooth;

  private View viewLockCarDoor;

  private View viewFindCar;

  @UiThread
  public OldLongRentActivity_ViewBinding(OldLongRentActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run and
    // every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldLongRentActivity_ViewBinding(final OldLongRentActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is what ButterKnife puts in its error when the id is missing or the
    // view is not of the requested class.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvCarGenreName = Utils.findRequiredViewAsType(source, R.id.tvCarGenreName, "field 'tvCarGenreName'", TextView.class);
    target.tvCarEndurance = Utils.findRequiredViewAsType(source, R.id.tvCarEndurance, "field 'tvCarEndurance'", TextView.class);
    target.tvDianLiang = Utils.findRequiredViewAsType(source, R.id.tvDianLiang, "field 'tvDianLiang'", TextView.class);
    target.iv_car_img = Utils.findRequiredViewAsType(source, R.id.iv_car_img, "field 'iv_car_img'", ImageView.class);
    // The raw view is fetched first and cast afterwards, so the exact object given the listener is
    // also the one saved for unbind.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops rapid repeated taps, so a double tap calls back() once; each
    // listener captures the final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", FrameLayout.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.ivBluetooth, "field 'ivBluetooth'", ImageView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tvBluetooth, "field 'tvBluetooth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bluetooth, "field 'bluetooth' and method 'bluetooth'");
    target.bluetooth = Utils.castView(view, R.id.bluetooth, "field 'bluetooth'", LinearLayout.class);
    viewBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bluetooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find_car, "field 'llFindCar' and method 'findCarEvent'");
    target.llFindCar = Utils.castView(view, R.id.ll_find_car, "field 'llFindCar'", LinearLayout.class);
    viewFindCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findCarEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_car_door, "field 'llOpenCarDoor' and method 'openDoor'");
    target.llOpenCarDoor = Utils.castView(view, R.id.ll_open_car_door, "field 'llOpenCarDoor'", LinearLayout.class);
    viewOpenDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDoor();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock_car_door, "field 'llLockCarDoor' and method 'lockCarDoor'");
    target.llLockCarDoor = Utils.castView(view, R.id.ll_lock_car_door, "field 'llLockCarDoor'", LinearLayout.class);
    viewLockCarDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockCarDoor();
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldLongRentActivity target = this.target;
    // Fails loudly on a second unbind instead of dereferencing the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the activity object may still be
    // alive.
    target.mMapView = null;
    target.tvCarNumber = null;
    target.tvCarGenreName = null;
    target.tvCarEndurance = null;
    target.tvDianLiang = null;
    target.iv_car_img = null;
    target.back = null;
    target.title = null;
    target.actionBar = null;
    target.ivBluetooth = null;
    target.tvBluetooth = null;
    target.bluetooth = null;
    target.llFindCar = null;
    target.llOpenCarDoor = null;
    target.llLockCarDoor = null;
    target.bottomBar = null;

    // Removing each listener also drops its captured reference to the activity; after this the
    // binding holds no views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBluetooth.setOnClickListener(null);
    viewBluetooth = null;
    viewFindCar.setOnClickListener(null);
    viewFindCar = null;
    viewOpenDoor.setOnClickListener(null);
    viewOpenDoor = null;
    viewLockCarDoor.setOnClickListener(null);
    viewLockCarDoor = null;
  }
}
