/*
 * Connects TimeShareLockOrderFragment to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the fragment's field and sets click listeners that forward to
 * the fragment's handlers. Views that carry a listener are also kept in private fields so unbind
 * can detach them. unbind reverses all of this and may run only once per binding.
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

import com.melveren.yongche.R;

public class TimeShareLockOrderFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private TimeShareLockOrderFragment target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View viewReturnStation;
    private View viewStationCasual;
    private View viewFee;
    private View viewDrivingGuide;

    @UiThread
    public TimeShareLockOrderFragment_ViewBinding(final TimeShareLockOrderFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the id is absent from the layout,
        // so a layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.returnStation, "field 'returnStation' and method 'returnStationDetail'");
        target.returnStation = Utils.castView(view, R.id.returnStation, "field 'returnStation'", LinearLayout.class);
        viewReturnStation = view;
        // The debouncing listener drops a click that arrives while another is still being
        // dispatched, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.returnStationDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivStationCasual, "field 'ivStationCasual' and method 'ivStationCasual'");
        target.ivStationCasual = Utils.castView(view, R.id.ivStationCasual, "field 'ivStationCasual'", ImageView.class);
        viewStationCasual = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivStationCasual();
            }
        });
        target.tvReturnStation = Utils.findRequiredViewAsType(source, R.id.tvReturnStation, "field 'tvReturnStation'", TextView.class);
        target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
        target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", TextView.class);
        target.tvSocAndRemainMileage = Utils.findRequiredViewAsType(source, R.id.tvSocAndRemainMileage, "field 'tvSocAndRemainMileage'", TextView.class);
        target.tvCurrentDays = Utils.findRequiredViewAsType(source, R.id.tvCurrentDays, "field 'tvCurrentDays'", TextView.class);
        target.tvDaysUnit = Utils.findRequiredViewAsType(source, R.id.tvDaysUnit, "field 'tvDaysUnit'", TextView.class);
        target.tvCurrentMinute = Utils.findRequiredViewAsType(source, R.id.tvCurrentMinute, "field 'tvCurrentMinute'", TextView.class);
        target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tvCurrentPrice, "field 'tvCurrentPrice'", TextView.class);
        // fee and drivingGuide only need click handlers, so no fragment field is set for them.
        view = Utils.findRequiredView(source, R.id.fee, "method 'feeDetail'");
        viewFee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.drivingGuide, "method 'drivingGuide'");
        viewDrivingGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drivingGuide();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeShareLockOrderFragment target = this.target;
        // A second call fails loudly instead of running into the null view references left by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the fragment from holding on to the old view tree.
        target.returnStation = null;
        target.ivStationCasual = null;
        target.tvReturnStation = null;
        target.tvCarNumber = null;
        target.tvCarModel = null;
        target.tvSocAndRemainMileage = null;
        target.tvCurrentDays = null;
        target.tvDaysUnit = null;
        target.tvCurrentMinute = null;
        target.tvCurrentPrice = null;

        // Each listener holds the fragment, so it is removed before the saved view is dropped.
        viewReturnStation.setOnClickListener(null);
        viewReturnStation = null;
        viewStationCasual.setOnClickListener(null);
        viewStationCasual = null;
        viewFee.setOnClickListener(null);
        viewFee = null;
        viewDrivingGuide.setOnClickListener(null);
        viewDrivingGuide = null;
    }
}
