/*
 * Binds five UseCarActivity view fields to views looked up by id through ButterKnife's Utils, and
 * clears them again on unbind. Each lookup is required and typed, and the quoted field name goes
 * into the failure message.
 */
package com.melveren.yongche.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class UseCarActivity_ViewBinding implements Unbinder {
  private UseCarActivity target;

  @UiThread
  public UseCarActivity_ViewBinding(UseCarActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCarActivity_ViewBinding(UseCarActivity target, View source) {
    this.target = target;

    target.mLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mLocation'", ImageView.class);
    target.mService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'mService'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    target.mOverUseCar = Utils.findRequiredViewAsType(source, R.id.over_use_car, "field 'mOverUseCar'", ImageView.class);
    target.mSubscribeTab = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_tab, "field 'mSubscribeTab'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UseCarActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocation = null;
    target.mService = null;
    target.mBack = null;
    target.mOverUseCar = null;
    target.mSubscribeTab = null;
  }
}
