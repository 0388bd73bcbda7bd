/*
 * Connects ShortOrderDetailActivity's fields and click handlers to its views. The constructor
 * looks up each id in the source view, checks its type and stores it in the activity's
 * package-private fields. It also attaches debouncing listeners that forward taps on the comment
 * status and back views to comment() and back(). unbind undoes all of this and may succeed only
 * once per binding object.
 */
package com.melveren.yongche.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class ShortOrderDetailActivity_ViewBinding implements Unbinder {
  private ShortOrderDetailActivity target;

  /**
   * Kept so unbind can still detach the listener after the activity's field has been nulled.
   */
  private View viewCommentStatus;

  private View viewBack;

  @UiThread
  public ShortOrderDetailActivity_ViewBinding(ShortOrderDetailActivity target) {
    // Without an explicit source the views are searched in the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortOrderDetailActivity_ViewBinding(final ShortOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type, using the quoted
    // text to name the field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'mCarNumber'", TextView.class);
    target.mCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'mCarInfo'", TextView.class);
    target.mStartName = Utils.findRequiredViewAsType(source, R.id.tv_start_name, "field 'mStartName'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mStartTime'", TextView.class);
    target.mEndName = Utils.findRequiredViewAsType(source, R.id.tv_end_name, "field 'mEndName'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTime'", TextView.class);
    target.mUseCarTime = Utils.findRequiredViewAsType(source, R.id.tv_use_car_time, "field 'mUseCarTime'", TextView.class);
    target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mPayMoney'", TextView.class);
    target.mCouponsMoney = Utils.findRequiredViewAsType(source, R.id.tv_coupons_money, "field 'mCouponsMoney'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mPayType'", TextView.class);
    // One lookup serves both the field and the click method, hence the combined description;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_comment_status, "field 'mCommentStatus' and method 'comment'");
    target.mCommentStatus = Utils.castView(view, R.id.tv_comment_status, "field 'mCommentStatus'", TextView.class);
    viewCommentStatus = view;
    // DebouncingOnClickListener ignores taps that arrive before its reset has run on the main
    // thread, so a quick double tap opens the rating dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortOrderDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails fast here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCarNumber = null;
    target.mCarInfo = null;
    target.mStartName = null;
    target.mStartTime = null;
    target.mEndName = null;
    target.mEndTime = null;
    target.mUseCarTime = null;
    target.mPayMoney = null;
    target.mCouponsMoney = null;
    target.mPayType = null;
    target.mCommentStatus = null;
    target.mContainer = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer hold on to it.
    viewCommentStatus.setOnClickListener(null);
    viewCommentStatus = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
