/*
 * Wires three click targets in TimeSharePayInfoFragment's layout to the fragment's handlers: the
 * order tip icon, the package close icon and the cannot-package text. It sets no view fields on
 * the fragment. unbind, allowed only once, removes the three listeners and drops the saved views.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class TimeSharePayInfoFragment_ViewBinding implements Unbinder {
    private TimeSharePayInfoFragment target;

    private View viewOrderTip;
    private View viewPackageClose;
    private View viewCantPackage;

    @UiThread
    public TimeSharePayInfoFragment_ViewBinding(final TimeSharePayInfoFragment target, View source) {
        this.target = target;

        View view;
        // An id missing from the layout fails here, and the error message names the handler.
        view = Utils.findRequiredView(source, R.id.ivOrderTip, "method 'ivOrderTip'");
        viewOrderTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivOrderTip();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPackageClose, "method 'closePackage'");
        viewPackageClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePackage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCantPackage, "method 'unJoinPackage'");
        viewCantPackage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unJoinPackage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // There are no fragment fields to clear, so only the target reference and the three
        // listeners are reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewOrderTip.setOnClickListener(null);
        viewOrderTip = null;
        viewPackageClose.setOnClickListener(null);
        viewPackageClose = null;
        viewCantPackage.setOnClickListener(null);
        viewCantPackage = null;
    }
}
