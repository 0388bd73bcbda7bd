/*
 * Binds TimeShareOrderDetailActivity to its window's views. Required views are looked up by id,
 * stored in the activity's fields and given debounced click listeners that call the activity's
 * handlers. The one-argument constructor searches from the window's decor view, so it must run
 * after the content view has been set. unbind clears the fields and listeners and may run only
 * once.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melveren.yongche.R;

public class TimeShareOrderDetailActivity_ViewBinding implements Unbinder {
    private TimeShareOrderDetailActivity target;

    private View viewMenuRight;
    private View viewLocation;
    private View viewService;
    private View viewCarParkingPriceTip;
    private View viewBack;

    @UiThread
    public TimeShareOrderDetailActivity_ViewBinding(TimeShareOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeShareOrderDetailActivity_ViewBinding(final TimeShareOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // The title has no listener, so it is found and type-checked in one step.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvMenuRight, "field 'tvMenuRight' and method 'menuRight'");
        target.tvMenuRight = Utils.castView(view, R.id.tvMenuRight, "field 'tvMenuRight'", TextView.class);
        viewMenuRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuRight();
            }
        });
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.ivLocation, "field 'ivLocation' and method 'location'");
        target.ivLocation = Utils.castView(view, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.location();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivService, "field 'ivService' and method 'service'");
        target.ivService = Utils.castView(view, R.id.ivService, "field 'ivService'", ImageView.class);
        viewService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.service();
            }
        });
        // The parking price tip container and its text are stored without listeners; only the tip
        // icon below reacts to clicks.
        target.carParkingPriceTipView = Utils.findRequiredViewAsType(source, R.id.carParkingPriceTipView, "field 'carParkingPriceTipView'", LinearLayout.class);
        target.tvCarParkingPriceTip = Utils.findRequiredViewAsType(source, R.id.tvCarParkingPriceTip, "field 'tvCarParkingPriceTip'", TextView.class);
        // The tip icon and the back button are never stored on the activity; only their views are
        // kept here, for unbind.
        view = Utils.findRequiredView(source, R.id.ivCarParkingPriceTip, "method 'clickCarParkingDetail'");
        viewCarParkingPriceTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCarParkingDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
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
        TimeShareOrderDetailActivity target = this.target;
        // Throws on a second call, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the activity from keeping references to views after
        // unbinding.
        target.title = null;
        target.tvMenuRight = null;
        target.mMapView = null;
        target.ivLocation = null;
        target.ivService = null;
        target.carParkingPriceTipView = null;
        target.tvCarParkingPriceTip = null;

        // Removing each saved listener means no later click can reach the activity's handlers.
        viewMenuRight.setOnClickListener(null);
        viewMenuRight = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewService.setOnClickListener(null);
        viewService = null;
        viewCarParkingPriceTip.setOnClickListener(null);
        viewCarParkingPriceTip = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
