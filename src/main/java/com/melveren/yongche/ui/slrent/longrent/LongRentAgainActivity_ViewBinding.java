/*
 * Connects LongRentAgainActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each id under the given root, assigns the typed view to the activity field,
 * and attaches debounced listeners for the four click targets. Views with listeners are kept in
 * fields so unbind can detach them. unbind also nulls every bound field and can run only once.
 */
package com.melveren.yongche.ui.slrent.longrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * ButterKnife.bind(this) in the activity creates this class, so each field it assigns must stay
 * non-private in the activity.
 */
public class LongRentAgainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private LongRentAgainActivity target;

  /**
   * These four are kept only so that unbind can remove their click listeners.
   */
  private View viewIvCheck;
  private View viewTvAgreement;
  private View viewTvSubmit;
  private View viewSelectRentDays;

  @UiThread
  public LongRentAgainActivity_ViewBinding(LongRentAgainActivity target) {
    // The activity form searches the window's decor view, so the layout must already be set;
    // onCreate calls setContentView before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongRentAgainActivity_ViewBinding(final LongRentAgainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, quoting this description, when the id is
    // absent or the view has the wrong type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.tvRentDays = Utils.findRequiredViewAsType(source, R.id.tvRentDays, "field 'tvRentDays'", TextView.class);
    // One lookup serves both the field and the click method, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'checked'");
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    viewIvCheck = view;
    // A debouncing listener ignores a click that arrives while an earlier one is still being
    // debounced, then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'seeAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeAgreement();
      }
    });
    target.llArgeement = Utils.findRequiredViewAsType(source, R.id.ll_argeement, "field 'llArgeement'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    target.tvPayTip = Utils.findRequiredViewAsType(source, R.id.tvPayTip, "field 'tvPayTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'doSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubmit();
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.rentFeeItems = Utils.findRequiredViewAsType(source, R.id.rentFeeItems, "field 'rentFeeItems'", CardView.class);
    target.rentFeeItemsContainer = Utils.findRequiredViewAsType(source, R.id.rentFeeItemsContainer, "field 'rentFeeItemsContainer'", LinearLayout.class);
    target.rentDepositFeeItems = Utils.findRequiredViewAsType(source, R.id.rentDepositFeeItems, "field 'rentDepositFeeItems'", CardView.class);
    target.rentDepositFeeItemsContainer = Utils.findRequiredViewAsType(source, R.id.rentDepositFeeItemsContainer, "field 'rentDepositFeeItemsContainer'", LinearLayout.class);
    target.cvTop = Utils.findRequiredViewAsType(source, R.id.cv_top, "field 'cvTop'", CardView.class);
    target.tvPayNoNeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_no_need, "field 'tvPayNoNeed'", TextView.class);
    target.tvPayTextLeft = Utils.findRequiredViewAsType(source, R.id.tv_pay_text_left, "field 'tvPayTextLeft'", TextView.class);
    target.tvPayTextUnit = Utils.findRequiredViewAsType(source, R.id.tv_pay_text_unit, "field 'tvPayTextUnit'", TextView.class);
    // selectRentDays has no field, only a click binding, and receives the clicked view as its
    // argument.
    view = Utils.findRequiredView(source, R.id.selectRentDays, "method 'selectRentDays'");
    viewSelectRentDays = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRentDays(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LongRentAgainActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.flTitle = null;
    target.tvRentDays = null;
    target.ivCheck = null;
    target.tvAgreement = null;
    target.llArgeement = null;
    target.tvMoney = null;
    target.llMoney = null;
    target.tvPayTip = null;
    target.tvSubmit = null;
    target.bottomBar = null;
    target.rentFeeItems = null;
    target.rentFeeItemsContainer = null;
    target.rentDepositFeeItems = null;
    target.rentDepositFeeItemsContainer = null;
    target.cvTop = null;
    target.tvPayNoNeed = null;
    target.tvPayTextLeft = null;
    target.tvPayTextUnit = null;

    // Removing the listeners drops their references to the activity held by the views.
    viewIvCheck.setOnClickListener(null);
    viewIvCheck = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewSelectRentDays.setOnClickListener(null);
    viewSelectRentDays = null;
  }
}
