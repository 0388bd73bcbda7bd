/*
 * Butter Knife binding that fills an equipment row holder's image and text fields from the row
 * view passed in. No listener is set here, including on mButton. unbind nulls the fields once and
 * throws if it is called again.
 */
package com.melveren.yongche.ui.charging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds EquipmentsAdapter.EquipmentHolder's fields by id. Every lookup is required, and unbind()
 * may run only once.
 */
public class EquipmentsAdapter$EquipmentHolder_ViewBinding implements Unbinder {
  private EquipmentsAdapter.EquipmentHolder target;

  @UiThread
  public EquipmentsAdapter$EquipmentHolder_ViewBinding(EquipmentsAdapter.EquipmentHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.tvImageNumber = Utils.findRequiredViewAsType(source, R.id.tvImageNumber, "field 'tvImageNumber'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tvSn, "field 'tvSn'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvStatusText = Utils.findRequiredViewAsType(source, R.id.tvStatusText, "field 'tvStatusText'", TextView.class);
    target.tvOperationGuide = Utils.findRequiredViewAsType(source, R.id.tvOperationGuide, "field 'tvOperationGuide'", TextView.class);
    target.tvEquipmentType = Utils.findRequiredViewAsType(source, R.id.tvEquipmentType, "field 'tvEquipmentType'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower, "field 'tvPower'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    // mButton is bound to R.id.button as a TextView, so the widget in the layout must be a
    // TextView or a subclass such as Button.
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentsAdapter.EquipmentHolder target = this.target;
    // The first call nulls target, so this check fails on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivType = null;
    target.tvImageNumber = null;
    target.tvSn = null;
    target.tvDeviceName = null;
    target.tvStatusText = null;
    target.tvOperationGuide = null;
    target.tvEquipmentType = null;
    target.tvPower = null;
    target.tvCurrent = null;
    target.mButton = null;
  }
}
