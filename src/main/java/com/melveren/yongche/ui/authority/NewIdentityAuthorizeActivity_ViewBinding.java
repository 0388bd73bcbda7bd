/*
 * Connects a NewIdentityAuthorizeActivity to its layout views. The constructor finds each required
 * view by id, casts it and assigns it to the matching activity field. It wires the back button,
 * the ID-card image and next step to the activity's onClick through debouncing listeners, keeping
 * those three views for later cleanup. unbind reverses all of this and throws if called twice.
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
 * One instance serves one activity from construction until unbind.
 */
public class NewIdentityAuthorizeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as its already-cleared flag.
   */
  private NewIdentityAuthorizeActivity target;

  private View backView;

  /**
   * Held only so unbind can remove the listener that reopens the camera flow.
   */
  private View ivIdentityFrontView;

  private View tvNextStepView;

  @UiThread
  public NewIdentityAuthorizeActivity_ViewBinding(NewIdentityAuthorizeActivity target) {
    // Searches from the decor view, so setContentView must already have run or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewIdentityAuthorizeActivity_ViewBinding(final NewIdentityAuthorizeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // Clicks on the card image reach the camera branch of onClick. The activity's own performClick
    // on this view also goes through this listener.
    view = Utils.findRequiredView(source, R.id.iv_identity_front, "field 'ivIdentityFront' and method 'onClick'");
    target.ivIdentityFront = Utils.castView(view, R.id.iv_identity_front, "field 'ivIdentityFront'", ImageView.class);
    ivIdentityFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Next step is wired even while disabled. onClick itself checks isEnabled before navigating.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only looked up and cast; a missing id or wrong class throws with the
    // field named in the message.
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
    NewIdentityAuthorizeActivity target = this.target;
    // A repeated unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity drops its view references.
    target.back = null;
    target.title = null;
    target.right = null;
    target.rightTitle = null;
    target.ivIdentityFront = null;
    target.tvNextStep = null;
    target.tvRightTitleWhite = null;
    target.llNormal = null;
    target.tvSuccess = null;
    target.tvNameText = null;
    target.tvName = null;
    target.tvNumText = null;
    target.tvNum = null;
    target.llSuccess = null;

    // The listeners capture target, so they are removed to keep the view tree from holding the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    ivIdentityFrontView.setOnClickListener(null);
    ivIdentityFrontView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
  }
}
