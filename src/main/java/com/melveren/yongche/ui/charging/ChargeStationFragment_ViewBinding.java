/*
 * Butter Knife binding for ChargeStationFragment: fills its image and text fields from the
 * fragment's view and wires four clickable views. The photo and its count both open
 * showStationPictures, the equipment row calls into() and the navigation icon calls nav(). There
 * is only the two-argument constructor, so the caller supplies the root view. unbind nulls every
 * field and detaches every listener, and it can run only once.
 */
package com.melveren.yongche.ui.charging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.widgets.RoundImageView;

/**
 * Binds ChargeStationFragment's fields and click handlers by id. Every lookup is required, and
 * unbind() may run only once.
 */
public class ChargeStationFragment_ViewBinding implements Unbinder {
  private ChargeStationFragment target;

  /**
   * One field per clicked view, kept only so unbind can detach its listener.
   */
  private View ivImageView;
  private View tvImageNumberView;
  private View rlEquipmentView;
  private View ivNaviIconView;

  @UiThread
  public ChargeStationFragment_ViewBinding(final ChargeStationFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id says which
    // binding needs it.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'showStationPictures'");
    // castView checks that the found view is a RoundImageView; any other widget type in the layout
    // throws here.
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", RoundImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStationPictures();
      }
    });
    // The image-count text is clickable too and leads to the same picture screen as the image.
    view = Utils.findRequiredView(source, R.id.tvImageNumber, "field 'tvImageNumber' and method 'showStationPictures'");
    target.tvImageNumber = Utils.castView(view, R.id.tvImageNumber, "field 'tvImageNumber'", TextView.class);
    tvImageNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStationPictures();
      }
    });
    // Display-only fields: each is bound with no listener.
    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tvStationName, "field 'tvStationName'", TextView.class);
    target.tvOperatorName = Utils.findRequiredViewAsType(source, R.id.tvOperatorName, "field 'tvOperatorName'", TextView.class);
    target.tvStationTypeName = Utils.findRequiredViewAsType(source, R.id.tvStationTypeName, "field 'tvStationTypeName'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tvOpenTime, "field 'tvOpenTime'", TextView.class);
    target.tvSlow = Utils.findRequiredViewAsType(source, R.id.tvSlow, "field 'tvSlow'", TextView.class);
    target.tvFast = Utils.findRequiredViewAsType(source, R.id.tvFast, "field 'tvFast'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvParkingPrice = Utils.findRequiredViewAsType(source, R.id.tvParkingPrice, "field 'tvParkingPrice'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvStationIntro = Utils.findRequiredViewAsType(source, R.id.tvStationIntro, "field 'tvStationIntro'", TextView.class);
    // Field and id names differ here: tvIntroB is bound to R.id.tvB4, so renaming either side must
    // keep this pairing.
    target.tvIntroB = Utils.findRequiredViewAsType(source, R.id.tvB4, "field 'tvIntroB'", TextView.class);
    // The equipment row has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.rlEquipment, "method 'into'");
    rlEquipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.into();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNaviIcon, "method 'nav'");
    ivNaviIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeStationFragment target = this.target;
    // This guard makes a second unbind throw instead of calling setOnClickListener on the nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvImageNumber = null;
    target.tvStationName = null;
    target.tvOperatorName = null;
    target.tvStationTypeName = null;
    target.tvOpenTime = null;
    target.tvSlow = null;
    target.tvFast = null;
    target.tvPrice = null;
    target.tvParkingPrice = null;
    target.tvAddress = null;
    target.tvStationIntro = null;
    target.tvIntroB = null;

    // Each anonymous listener captured the target, so leaving any one attached would keep the
    // fragment reachable from its view.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    tvImageNumberView.setOnClickListener(null);
    tvImageNumberView = null;
    rlEquipmentView.setOnClickListener(null);
    rlEquipmentView = null;
    ivNaviIconView.setOnClickListener(null);
    ivNaviIconView = null;
  }
}
