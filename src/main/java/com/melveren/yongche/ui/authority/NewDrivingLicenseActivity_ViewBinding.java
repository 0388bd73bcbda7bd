/*
 * Connects a NewDrivingLicenseActivity to the views of its layout. The constructor looks up each
 * view by id and stores it in the activity's fields. Clicks on the back button, both driving-photo
 * images and the submit text are routed to the activity's onClick through debouncing listeners.
 * Those four clickable views are also kept here so that unbind can later detach their listeners,
 * and unbind may succeed only once per instance.
 */
package com.melveren.yongche.ui.authority;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Implements Butter Knife's Unbinder. An instance is tied to one activity from construction until
 * unbind clears target.
 */
public class NewDrivingLicenseActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and unbind reads it as the already-cleared flag.
   */
  private NewDrivingLicenseActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity's back field points to the
   * same view.
   */
  private View backView;

  private View ivDriving1View;

  private View ivDriving2View;

  private View tvSubmitView;

  @UiThread
  public NewDrivingLicenseActivity_ViewBinding(NewDrivingLicenseActivity target) {
    // Uses the window's decor view as the search root. The activity must already have set its
    // content view, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDrivingLicenseActivity_ViewBinding(final NewDrivingLicenseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are looked up and cast in one call. A view of the wrong class
    // fails the cast with an exception that names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // ivDriving1, ivDriving2 and tvSubmit below follow the same find, cast, store and listen
    // sequence as back, all sharing the activity's single onClick.
    view = Utils.findRequiredView(source, R.id.iv_driving_1, "field 'ivDriving1' and method 'onClick'");
    target.ivDriving1 = Utils.castView(view, R.id.iv_driving_1, "field 'ivDriving1'", ImageView.class);
    ivDriving1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTakePhotoIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_take_photo_icon_1, "field 'ivTakePhotoIcon1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_driving_2, "field 'ivDriving2' and method 'onClick'");
    target.ivDriving2 = Utils.castView(view, R.id.iv_driving_2, "field 'ivDriving2'", ImageView.class);
    ivDriving2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTakePhotoIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_take_photo_icon_2, "field 'ivTakePhotoIcon2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRightTitleWhite = Utils.findRequiredViewAsType(source, R.id.tv_right_title_white, "field 'tvRightTitleWhite'", TextView.class);
    target.llNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumText = Utils.findRequiredViewAsType(source, R.id.tv_num_text, "field 'tvNumText'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llSuccess = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'llSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDrivingLicenseActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
    target.back = null;
    target.title = null;
    target.right = null;
    target.rightTitle = null;
    target.ivDriving1 = null;
    target.ivTakePhotoIcon1 = null;
    target.ivDriving2 = null;
    target.ivTakePhotoIcon2 = null;
    target.tvSubmit = null;
    target.tvRightTitleWhite = null;
    target.llNormal = null;
    target.tvSuccess = null;
    target.tvNameText = null;
    target.tvName = null;
    target.tvNumText = null;
    target.tvNum = null;
    target.llSuccess = null;

    // The anonymous listeners capture target. Clearing them stops the view tree from keeping the
    // activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    ivDriving1View.setOnClickListener(null);
    ivDriving1View = null;
    ivDriving2View.setOnClickListener(null);
    ivDriving2View = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
