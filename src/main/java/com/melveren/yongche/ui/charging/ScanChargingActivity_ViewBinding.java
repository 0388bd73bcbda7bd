/*
 * Binds ScanChargingActivity's annotated fields and click methods to views in its layout, and
 * undoes that in unbind. The constructor looks up each required view, casts it to the field's type
 * and stores it on the activity, then attaches debouncing listeners that call the activity's
 * methods. Views that only carry listeners are kept in fields so unbind can detach them. unbind
 * clears the activity's fields and listeners and may be called only once.
 */
package com.melveren.yongche.ui.charging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.melveren.yongche.R;

public class ScanChargingActivity_ViewBinding implements Unbinder {
  private ScanChargingActivity target;

  /**
   * References to the clickable views, kept only so unbind can remove their listeners.
   */
  private View scanChangeView;

  private View flashlightView;

  private View inputOkView;

  private View backView;

  private View inputChangeView;

  @UiThread
  public ScanChargingActivity_ViewBinding(ScanChargingActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanChargingActivity_ViewBinding(final ScanChargingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.layout_scan, "field 'scanLayout'", RelativeLayout.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'inputLayout'", RelativeLayout.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mQRCodeView'", QRCodeView.class);
    // Looked up and cast in two steps because this one view feeds both a field and a click method.
    view = Utils.findRequiredView(source, R.id.flashlight, "field 'flashlight' and method 'flashlight'");
    target.flashlight = Utils.castView(view, R.id.flashlight, "field 'flashlight'", LinearLayout.class);
    flashlightView = view;
    // The debouncing listener ignores further taps until its posted re-enable runs, so a quick
    // double tap fires the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.flashlight();
      }
    });
    target.flashlightText = Utils.findRequiredViewAsType(source, R.id.flashlightText, "field 'flashlightText'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_ok, "field 'tvInputOk' and method 'inputOk'");
    target.tvInputOk = Utils.castView(view, R.id.input_ok, "field 'tvInputOk'", TextView.class);
    inputOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.inputOk();
      }
    });
    // Only a click method is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_change, "method 'change'");
    scanChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.change();
      }
    });
    // Both switch buttons call change, which picks the direction from the current layout
    // visibility.
    view = Utils.findRequiredView(source, R.id.input_change, "method 'change'");
    inputChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.change();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanChargingActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.scanLayout = null;
    target.inputLayout = null;
    target.mQRCodeView = null;
    target.flashlight = null;
    target.flashlightText = null;
    target.mEditText = null;
    target.tvInputOk = null;

    // Removing each listener drops the views' references to listeners that hold the activity.
    flashlightView.setOnClickListener(null);
    flashlightView = null;
    inputOkView.setOnClickListener(null);
    inputOkView = null;
    backView.setOnClickListener(null);
    backView = null;
    scanChangeView.setOnClickListener(null);
    scanChangeView = null;
    inputChangeView.setOnClickListener(null);
    inputChangeView = null;
  }
}
