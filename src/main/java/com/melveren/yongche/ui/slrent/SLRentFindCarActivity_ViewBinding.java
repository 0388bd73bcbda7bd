/*
 * Binds the find-car screen: it fills the activity's mMapView field and sends taps on the back,
 * location and service views to the activity's methods. Only the map is stored in a field on the
 * activity; the three clickable views are kept here just so unbind can detach their listeners.
 * unbind clears the map field, removes the listeners and throws if it is called again.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melveren.yongche.R;

public class SLRentFindCarActivity_ViewBinding implements Unbinder {
  private SLRentFindCarActivity target;

  private View viewBack;

  private View viewLocation;

  private View viewService;

  @UiThread
  public SLRentFindCarActivity_ViewBinding(SLRentFindCarActivity target) {
    // The root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentFindCarActivity_ViewBinding(final SLRentFindCarActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    // The description names only the method, because no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocation, "method 'location'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivService, "method 'service'");
    viewService = view;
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
    SLRentFindCarActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewService.setOnClickListener(null);
    viewService = null;
  }
}
