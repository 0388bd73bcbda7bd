/*
 * Finds SLRentSuppliesActivity's map view and top banner by id and attaches a debounced
 * back-button handler. unbind reverses all of this.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melveren.yongche.R;

public class SLRentSuppliesActivity_ViewBinding implements Unbinder {
  private SLRentSuppliesActivity target;

  private View backView;

  @UiThread
  public SLRentSuppliesActivity_ViewBinding(SLRentSuppliesActivity target) {
    // When no other root is given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLRentSuppliesActivity_ViewBinding(final SLRentSuppliesActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tvTopTip, "field 'tvTopTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so back() runs at most once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SLRentSuppliesActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tvTopTip = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
