/*
 * Connects ImageBigActivity's back button, title, title frame and pager to views under a given
 * root, and nulls them again in unbind. The one-argument constructor looks them up in the window's
 * decor view. A missing id or a wrong view type makes the lookup throw with the field name.
 */
package com.melveren.yongche.ui.timeshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class ImageBigActivity_ViewBinding implements Unbinder {
  private ImageBigActivity target;

  @UiThread
  public ImageBigActivity_ViewBinding(ImageBigActivity target) {
    // The decor view holds the content layout, so this needs the activity's layout to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageBigActivity_ViewBinding(ImageBigActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageBigActivity target = this.target;
    // The target is null only after an earlier unbind, so a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.flTitle = null;
    target.pager = null;
  }
}
