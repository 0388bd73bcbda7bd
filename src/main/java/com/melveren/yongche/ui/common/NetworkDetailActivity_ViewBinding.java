/*
 * Connects NetworkDetailActivity's @BindView fields and @OnClick methods to its layout. The
 * constructor finds each required view id, casts the view to the field's type and stores it. For
 * the four clickable views, it also keeps the view and installs a debounced listener that calls
 * the matching activity method. unbind reverses all of this exactly once, clearing every field and
 * listener, and throws if it is called a second time.
 */
package com.melveren.yongche.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.youth.banner.Banner;

public class NetworkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private NetworkDetailActivity target;

  /**
   * These four views are kept only so unbind can remove the listeners installed on them.
   */
  private View phoneView;
  private View menuRightView;
  private View naviView;
  private View backView;

  @UiThread
  public NetworkDetailActivity_ViewBinding(NetworkDetailActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkDetailActivity_ViewBinding(final NetworkDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is missing,
    // rather than leaving a null field; castView likewise fails on a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mNetworkPhone' and method 'callPhone'");
    target.mNetworkPhone = Utils.castView(view, R.id.tv_phone, "field 'mNetworkPhone'", TextView.class);
    phoneView = view;
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // quick double tap cannot open two dial dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'menuRight' and method 'menuRight'");
    target.menuRight = Utils.castView(view, R.id.tv_right, "field 'menuRight'", TextView.class);
    menuRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNaviIcon, "field 'ivNaviIcon' and method 'navi'");
    target.ivNaviIcon = Utils.castView(view, R.id.ivNaviIcon, "field 'ivNaviIcon'", ImageView.class);
    naviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navi();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views without click handlers are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNetworkName = Utils.findRequiredViewAsType(source, R.id.tv_network_name, "field 'tvNetworkName'", TextView.class);
    target.tvNetworkAddress = Utils.findRequiredViewAsType(source, R.id.tv_network_address, "field 'tvNetworkAddress'", TextView.class);
    target.tvOpeningHours = Utils.findRequiredViewAsType(source, R.id.tv_opening_hours, "field 'tvOpeningHours'", TextView.class);
    target.tvHasPeople = Utils.findRequiredViewAsType(source, R.id.tv_has_people, "field 'tvHasPeople'", TextView.class);
    target.tvCarPort = Utils.findRequiredViewAsType(source, R.id.tv_car_port, "field 'tvCarPort'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.tvParking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tvParking'", TextView.class);
    target.tvDescriptionName = Utils.findRequiredViewAsType(source, R.id.tv_description_name, "field 'tvDescriptionName'", TextView.class);
    target.tvDescriptionValue = Utils.findRequiredViewAsType(source, R.id.tv_description_value, "field 'tvDescriptionValue'", TextView.class);
    target.tvCasual = Utils.findRequiredViewAsType(source, R.id.tv_casual, "field 'tvCasual'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkDetailActivity target = this.target;
    // A second call throws instead of silently clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetworkPhone = null;
    target.mBanner = null;
    target.menuRight = null;
    target.ivNaviIcon = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvNetworkName = null;
    target.tvNetworkAddress = null;
    target.tvOpeningHours = null;
    target.tvHasPeople = null;
    target.tvCarPort = null;
    target.tvOpenTime = null;
    target.tvParking = null;
    target.tvDescriptionName = null;
    target.tvDescriptionValue = null;
    target.tvCasual = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // classes that call it.
    phoneView.setOnClickListener(null);
    phoneView = null;
    menuRightView.setOnClickListener(null);
    menuRightView = null;
    naviView.setOnClickListener(null);
    naviView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
