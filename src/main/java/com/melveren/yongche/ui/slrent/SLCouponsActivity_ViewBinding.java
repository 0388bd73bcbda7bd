/*
 * Looks up SLCouponsActivity's views in a root view and stores them in the activity's fields. back
 * and tv_right_title_white pass taps to the activity's onClick through debouncing listeners.
 * unbind() clears the fields and then removes those two listeners.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds SLCouponsActivity's fields and click handlers by id. Every lookup is required, and
 * unbind() may run only once.
 */
public class SLCouponsActivity_ViewBinding implements Unbinder {
  private SLCouponsActivity target;

  /**
   * Kept so that unbind() can detach their click listeners.
   */
  private View backView;
  private View tvRightTitleWhiteView;

  @UiThread
  public SLCouponsActivity_ViewBinding(SLCouponsActivity target) {
    // Uses the window's decor view as root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SLCouponsActivity_ViewBinding(final SLCouponsActivity target, View source) {
    this.target = target;

    View view;
    // The back view is needed both as a field and as a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Taps are debounced: one arriving before the main thread has handled the previous one is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right and rightTitle get no listener; only back and tv_right_title_white do.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // tv_right_title_white is cast to TextView, and a view of another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.tv_right_title_white, "field 'tvRightTitleWhite' and method 'onClick'");
    target.tvRightTitleWhite = Utils.castView(view, R.id.tv_right_title_white, "field 'tvRightTitleWhite'", TextView.class);
    tvRightTitleWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share onClick, which gets the tapped view so it can tell them
        // apart.
        target.onClick(p0);
      }
    });
    target.nullPage = Utils.findRequiredViewAsType(source, R.id.fl_null_page, "field 'nullPage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SLCouponsActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.right = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.rightTitle = null;
    target.tvRightTitleWhite = null;
    target.nullPage = null;

    // After this, neither view keeps a listener referring to the activity.
    backView.setOnClickListener(null);
    backView = null;
    tvRightTitleWhiteView.setOnClickListener(null);
    tvRightTitleWhiteView = null;
  }
}
