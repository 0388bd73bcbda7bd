/*
 * Binds SubscribeActivity's six annotated view fields from a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root, so it must run
 * after the activity's content is set. Each lookup goes through findRequiredViewAsType, which
 * fails with an error naming the field when the view id is absent or of another type.
 */
package com.melveren.yongche.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private SubscribeActivity target;

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.giveBackLayout = Utils.findRequiredViewAsType(source, R.id.ll_give_back_layout, "field 'giveBackLayout'", LinearLayout.class);
    target.returnCarText = Utils.findRequiredViewAsType(source, R.id.tv_give_car_coord, "field 'returnCarText'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'message'", TextView.class);
    target.yuguText = Utils.findRequiredViewAsType(source, R.id.tv_yugu_text, "field 'yuguText'", TextView.class);
    target.aboutCost = Utils.findRequiredViewAsType(source, R.id.tv_about_cost, "field 'aboutCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeActivity target = this.target;
    // A second unbind throws instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.back = null;
    target.giveBackLayout = null;
    target.returnCarText = null;
    target.message = null;
    target.yuguText = null;
    target.aboutCost = null;
  }
}
