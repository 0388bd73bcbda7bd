/*
 * Wires EquipmentDetailActivity's annotated view fields and its two click methods to views found
 * under the activity's window, and undoes that wiring on unbind. The constructor looks up each id
 * and fails if a required view is missing or of the wrong type. The guide and refresh views get
 * debounced listeners that call toOperationGuide and refresh, and are kept in fields so unbind can
 * detach them.
 */
package com.melveren.yongche.ui.charging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class EquipmentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released, so a second unbind
   * throws.
   */
  private EquipmentDetailActivity target;

  private View viewOperationGuide;

  private View viewRefresh;

  @UiThread
  public EquipmentDetailActivity_ViewBinding(EquipmentDetailActivity target) {
    // This form searches the whole decor view, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentDetailActivity_ViewBinding(final EquipmentDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field or method in the exception thrown when the id is not
    // found or the view has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvImageNumber = Utils.findRequiredViewAsType(source, R.id.tvImageNumber, "field 'tvImageNumber'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tvSn, "field 'tvSn'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvStatusText = Utils.findRequiredViewAsType(source, R.id.tvStatusText, "field 'tvStatusText'", TextView.class);
    // This view both fills a field and triggers a method, so it is found once, cast for the field,
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tvOperationGuide, "field 'tvOperationGuide' and method 'toOperationGuide'");
    target.tvOperationGuide = Utils.castView(view, R.id.tvOperationGuide, "field 'tvOperationGuide'", TextView.class);
    viewOperationGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOperationGuide();
      }
    });
    target.tvEquipmentType = Utils.findRequiredViewAsType(source, R.id.tvEquipmentType, "field 'tvEquipmentType'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower, "field 'tvPower'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRefresh, "method 'refresh'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ivImage = null;
    target.tvImageNumber = null;
    target.ivType = null;
    target.tvSn = null;
    target.tvDeviceName = null;
    target.tvStatusText = null;
    target.tvOperationGuide = null;
    target.tvEquipmentType = null;
    target.tvPower = null;
    target.tvCurrent = null;
    target.mButton = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewOperationGuide.setOnClickListener(null);
    viewOperationGuide = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
