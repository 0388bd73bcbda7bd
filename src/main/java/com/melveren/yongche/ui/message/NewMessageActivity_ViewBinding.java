/*
 * Binds NewMessageActivity's views into its fields and sends clicks on back and the four message
 * cards to target.onClick. The constructor looks up each id in the source view and checks its
 * type. The clickable views are also kept here, so unbind can detach their listeners after the
 * target fields are cleared. The one-argument constructor searches the window's decor view, so the
 * activity's content view must already be set.
 */
package com.melveren.yongche.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;
import com.melveren.yongche.widgets.CustomTextView;

/**
 * Binds NewMessageActivity's fields and click handlers by id. Every lookup is required, and
 * unbind() may run only once.
 */
public class NewMessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null is what marks the bindings as
   * cleared.
   */
  private NewMessageActivity target;

  /**
   * Kept apart from the target's fields because unbind nulls those fields before removing
   * listeners, and these references are what it uses to remove them.
   */
  private View backView;
  private View cvServiceView;
  private View cvMineView;
  private View cvSystemView;
  private View cvActivityView;

  @UiThread
  public NewMessageActivity_ViewBinding(NewMessageActivity target) {
    // The decor view contains the whole window, so every id below must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing. The description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks that the found view really is an ImageView before assigning it.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler, so target.onClick must tell them apart
        // by view id.
        target.onClick(p0);
      }
    });
    // For views without a click handler, the lookup and the type check are done in one call.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    // The message text views are CustomTextView, and a plain TextView at this id would fail the
    // type check.
    target.tvServiceMessageText = Utils.findRequiredViewAsType(source, R.id.tv_service_title_text, "field 'tvServiceMessageText'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.cv_service, "field 'cvService' and method 'onClick'");
    target.cvService = Utils.castView(view, R.id.cv_service, "field 'cvService'", FrameLayout.class);
    cvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMineTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_time, "field 'tvMineTime'", TextView.class);
    target.tvMineMessageText = Utils.findRequiredViewAsType(source, R.id.tv_mine_message_text, "field 'tvMineMessageText'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.cv_mine, "field 'cvMine' and method 'onClick'");
    target.cvMine = Utils.castView(view, R.id.cv_mine, "field 'cvMine'", FrameLayout.class);
    cvMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_system, "field 'cvSystem' and method 'onClick'");
    target.cvSystem = Utils.castView(view, R.id.cv_system, "field 'cvSystem'", FrameLayout.class);
    cvSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
    target.tvSystemMessage = Utils.findRequiredViewAsType(source, R.id.tv_system_message, "field 'tvSystemMessage'", TextView.class);
    target.tvSystemTitleText = Utils.findRequiredViewAsType(source, R.id.tv_system_title_text, "field 'tvSystemTitleText'", CustomTextView.class);
    target.tvMineMessage = Utils.findRequiredViewAsType(source, R.id.tv_mine_message, "field 'tvMineMessage'", TextView.class);
    target.tvPromotionTime = Utils.findRequiredViewAsType(source, R.id.tv_promotion_time, "field 'tvPromotionTime'", TextView.class);
    target.tvPromotionMessage = Utils.findRequiredViewAsType(source, R.id.tv_promotion_message, "field 'tvPromotionMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_activity, "field 'cvActivity' and method 'onClick'");
    target.cvActivity = Utils.castView(view, R.id.cv_activity, "field 'cvActivity'", FrameLayout.class);
    cvActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    target.back = null;
    target.title = null;
    target.right = null;
    target.rightTitle = null;
    target.tvServiceTime = null;
    target.tvServiceMessageText = null;
    target.cvService = null;
    target.tvMineTime = null;
    target.tvMineMessageText = null;
    target.cvMine = null;
    target.cvSystem = null;
    target.tvSystemTime = null;
    target.tvSystemMessage = null;
    target.tvSystemTitleText = null;
    target.tvMineMessage = null;
    target.tvPromotionTime = null;
    target.tvPromotionMessage = null;
    target.cvActivity = null;

    // Listeners are removed through the kept references; otherwise these views would keep
    // listeners that still reference the activity.
    backView.setOnClickListener(null);
    backView = null;
    cvServiceView.setOnClickListener(null);
    cvServiceView = null;
    cvMineView.setOnClickListener(null);
    cvMineView = null;
    cvSystemView.setOnClickListener(null);
    cvSystemView = null;
    cvActivityView.setOnClickListener(null);
    cvActivityView = null;
  }
}
