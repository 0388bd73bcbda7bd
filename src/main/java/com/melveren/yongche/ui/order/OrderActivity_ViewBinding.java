/*
 * Connects OrderActivity's layout views to its fields and click methods. The constructor finds
 * each required view by id, stores the three tab labels into the activity's fields, and attaches
 * click listeners that call tabClick, menuRight or back. Each view is also kept in a field of its
 * own, so unbind can later detach its listener and drop the reference. unbind works once; it
 * clears the target first and throws if called again.
 */
package com.melveren.yongche.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the bindings as already released.
   */
  private OrderActivity target;

  /**
   * These view fields are kept only so that unbind can remove their click listeners.
   */
  private View view2131231894;

  private View view2131231855;

  private View view2131231857;

  private View view2131231777;

  private View view2131230766;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Binds against the activity window's decor view, so every id is searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method that needed it in that failure.
    view = Utils.findRequiredView(source, R.id.tv_fenshi, "field 'shortText' and method 'tabClick'");
    target.shortText = Utils.castView(view, R.id.tv_fenshi, "field 'shortText'", TextView.class);
    view2131231894 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // settled, so a quick double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changshi, "field 'longText' and method 'tabClick'");
    target.longText = Utils.castView(view, R.id.tv_changshi, "field 'longText'", TextView.class);
    view2131231855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chongdian, "field 'chargingText' and method 'tabClick'");
    target.chargingText = Utils.castView(view, R.id.tv_chongdian, "field 'chargingText'", TextView.class);
    view2131231857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    // The menu and back views have no field in the activity, so only their click listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.tvRightMenu, "method 'menuRight'");
    view2131231777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are released, so a second call hits the exception
    // above instead of touching fields that are already null.
    this.target = null;

    target.shortText = null;
    target.longText = null;
    target.chargingText = null;

    view2131231894.setOnClickListener(null);
    view2131231894 = null;
    view2131231855.setOnClickListener(null);
    view2131231855 = null;
    view2131231857.setOnClickListener(null);
    view2131231857 = null;
    view2131231777.setOnClickListener(null);
    view2131231777 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
