/*
 * Connects a SideBarFragment's view fields to views found by id in a given root view, and attaches
 * debounced click listeners that forward to the fragment's handlers. The constructor fills the
 * fields and keeps a reference to each of the 19 clickable views. unbind later nulls the
 * fragment's fields, removes those listeners and drops the references. Construction needs the
 * layout to exist already, and unbind may be called only once per instance, since a second call
 * throws.
 */
package com.melveren.yongche.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class SideBarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind reads the null it leaves behind to detect a
   * repeated call.
   */
  private SideBarFragment target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener; views
   * bound without a handler, such as header or line, are not kept here.
   */
  private View viewUserAvatar;

  private View viewAuthorizeStatus;

  private View viewChangeCompany;

  private View viewCompany;

  private View viewArrowUp;

  private View viewUserPoints;

  private View viewOrder;

  private View viewWallet;

  private View viewCoupons;

  private View viewSetting;

  private View viewInviteFriends1;

  private View viewRecommandNetwork1;

  private View viewNewUserGuide1;

  private View viewAids;

  private View viewArrowDown;

  private View viewInviteFriends2;

  private View viewRecommandNetwork2;

  private View viewNewUserGuide2;

  private View viewViolation;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws while the binding
   * is built, and the quoted description naming the field and method goes into the message.
   */
  @UiThread
  public SideBarFragment_ViewBinding(final SideBarFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance is cast into the fragment field, stored
    // for unbind, and given a listener.
    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'header'", FrameLayout.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.fl_body, "field 'body'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'userAvatar' and method 'clickHeader'");
    target.userAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'userAvatar'", ImageView.class);
    viewUserAvatar = view;
    // Listeners capture the target parameter, not this.target, so clearing the field in unbind
    // alone would not stop them; removing them there is what detaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The avatar and the authorize status both route to clickHeader with the tapped view, so
        // either tap reaches the same handler.
        target.clickHeader(v);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_authorize_status, "field 'authorizeStatus' and method 'clickHeader'");
    target.authorizeStatus = Utils.castView(view, R.id.tv_authorize_status, "field 'authorizeStatus'", TextView.class);
    viewAuthorizeStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeader(v);
      }
    });
    // page1 and page2 get no listener, so unbind only nulls these fields and keeps no separate
    // reference to them.
    target.page1 = Utils.findRequiredViewAsType(source, R.id.rel_page1, "field 'page1'", RelativeLayout.class);
    target.page2 = Utils.findRequiredViewAsType(source, R.id.ll_page_2, "field 'page2'", LinearLayout.class);
    // changeCompany is a clickMenu view like order, wallet, coupons, setting and violation, while
    // company in the next block goes to clickOther; each handler receives the view that was
    // tapped.
    view = Utils.findRequiredView(source, R.id.tv_change_company, "field 'changeCompany' and method 'clickMenu'");
    target.changeCompany = Utils.castView(view, R.id.tv_change_company, "field 'changeCompany'", TextView.class);
    viewChangeCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'company' and method 'clickOther'");
    target.company = Utils.castView(view, R.id.tv_company, "field 'company'", TextView.class);
    viewCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_up, "field 'arrowUp' and method 'clickArrowUp'");
    target.arrowUp = Utils.castView(view, R.id.iv_arrow_up, "field 'arrowUp'", ImageView.class);
    viewArrowUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // clickArrowUp takes no argument, so the tapped view is dropped; the same holds for
        // toPoints, onAidsClick and clickArrowDown.
        target.clickArrowUp();
      }
    });
    target.rlFriend = Utils.findRequiredViewAsType(source, R.id.rl_friend, "field 'rlFriend'", RelativeLayout.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    // R.id.ivCompanyRemind and R.id.tvUserPoints are written in camel case, unlike the ids around
    // them, so the layout must declare them exactly that way.
    target.ivCompanyRemind = Utils.findRequiredViewAsType(source, R.id.ivCompanyRemind, "field 'ivCompanyRemind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvUserPoints, "field 'tvUserPoints' and method 'toPoints'");
    target.tvUserPoints = Utils.castView(view, R.id.tvUserPoints, "field 'tvUserPoints'", TextView.class);
    viewUserPoints = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPoints();
      }
    });
    // line is bound as a plain View with no cast, so any view class with this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'clickMenu'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "field 'tvWallet' and method 'clickMenu'");
    target.tvWallet = Utils.castView(view, R.id.tv_wallet, "field 'tvWallet'", TextView.class);
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupons, "field 'tvCoupons' and method 'clickMenu'");
    target.tvCoupons = Utils.castView(view, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    viewCoupons = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'clickMenu'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
    // The invite, recommand-network and new-user-guide entries exist twice, suffixed 1 and 2; each
    // pair is bound to separate views and separate retained fields, and all six go to clickOther.
    view = Utils.findRequiredView(source, R.id.tv_invite_friends_1, "field 'tvInviteFriends1' and method 'clickOther'");
    target.tvInviteFriends1 = Utils.castView(view, R.id.tv_invite_friends_1, "field 'tvInviteFriends1'", TextView.class);
    viewInviteFriends1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommand_network_1, "field 'tvRecommandNetwork1' and method 'clickOther'");
    target.tvRecommandNetwork1 = Utils.castView(view, R.id.tv_recommand_network_1, "field 'tvRecommandNetwork1'", TextView.class);
    viewRecommandNetwork1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_user_guide_1, "field 'tvNewUserGuide1' and method 'clickOther'");
    target.tvNewUserGuide1 = Utils.castView(view, R.id.tv_new_user_guide_1, "field 'tvNewUserGuide1'", TextView.class);
    viewNewUserGuide1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    // liner is a LinearLayout with no handler, bound only as a field.
    target.liner = Utils.findRequiredViewAsType(source, R.id.liner, "field 'liner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_aids, "field 'ivAids' and method 'onAidsClick'");
    target.ivAids = Utils.castView(view, R.id.iv_aids, "field 'ivAids'", ImageView.class);
    viewAids = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAidsClick();
      }
    });
    // ivArrowDown pairs with arrowUp above: each arrow has its own no-argument handler,
    // clickArrowDown and clickArrowUp.
    view = Utils.findRequiredView(source, R.id.iv_arrow_down, "field 'ivArrowDown' and method 'clickArrowDown'");
    target.ivArrowDown = Utils.castView(view, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    viewArrowDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickArrowDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_friends_2, "field 'tvInviteFriends2' and method 'clickOther'");
    target.tvInviteFriends2 = Utils.castView(view, R.id.tv_invite_friends_2, "field 'tvInviteFriends2'", TextView.class);
    viewInviteFriends2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommand_network_2, "field 'tvRecommandNetwork2' and method 'clickOther'");
    target.tvRecommandNetwork2 = Utils.castView(view, R.id.tv_recommand_network_2, "field 'tvRecommandNetwork2'", TextView.class);
    viewRecommandNetwork2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_user_guide_2, "field 'tvNewUserGuide2' and method 'clickOther'");
    target.tvNewUserGuide2 = Utils.castView(view, R.id.tv_new_user_guide_2, "field 'tvNewUserGuide2'", TextView.class);
    viewNewUserGuide2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther(v);
      }
    });
    // Violation is the last clickMenu view; with it the constructor has set 29 fragment fields and
    // 19 listeners.
    view = Utils.findRequiredView(source, R.id.tv_violation, "field 'tvViolation' and method 'clickMenu'");
    target.tvViolation = Utils.castView(view, R.id.tv_violation, "field 'tvViolation'", TextView.class);
    viewViolation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SideBarFragment target = this.target;
    // A second call sees the null left by the first and throws IllegalStateException, so each
    // binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views after unbinding; fragment
    // code that reads these fields afterwards gets null.
    target.header = null;
    target.body = null;
    target.userAvatar = null;
    target.phone = null;
    target.authorizeStatus = null;
    target.page1 = null;
    target.page2 = null;
    target.changeCompany = null;
    target.company = null;
    target.arrowUp = null;
    target.rlFriend = null;
    target.ivRedPoint = null;
    target.ivCompanyRemind = null;
    target.tvUserPoints = null;
    target.line = null;
    target.tvOrder = null;
    target.tvWallet = null;
    target.tvCoupons = null;
    target.tvSetting = null;
    target.tvInviteFriends1 = null;
    target.tvRecommandNetwork1 = null;
    target.tvNewUserGuide1 = null;
    target.liner = null;
    target.ivAids = null;
    target.ivArrowDown = null;
    target.tvInviteFriends2 = null;
    target.tvRecommandNetwork2 = null;
    target.tvNewUserGuide2 = null;
    target.tvViolation = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // captured target; the order among the 19 views does not matter.
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewAuthorizeStatus.setOnClickListener(null);
    viewAuthorizeStatus = null;
    viewChangeCompany.setOnClickListener(null);
    viewChangeCompany = null;
    viewCompany.setOnClickListener(null);
    viewCompany = null;
    viewArrowUp.setOnClickListener(null);
    viewArrowUp = null;
    viewUserPoints.setOnClickListener(null);
    viewUserPoints = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewCoupons.setOnClickListener(null);
    viewCoupons = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewInviteFriends1.setOnClickListener(null);
    viewInviteFriends1 = null;
    viewRecommandNetwork1.setOnClickListener(null);
    viewRecommandNetwork1 = null;
    viewNewUserGuide1.setOnClickListener(null);
    viewNewUserGuide1 = null;
    viewAids.setOnClickListener(null);
    viewAids = null;
    viewArrowDown.setOnClickListener(null);
    viewArrowDown = null;
    viewInviteFriends2.setOnClickListener(null);
    viewInviteFriends2 = null;
    viewRecommandNetwork2.setOnClickListener(null);
    viewRecommandNetwork2 = null;
    viewNewUserGuide2.setOnClickListener(null);
    viewNewUserGuide2 = null;
    // After this last pair every retained view reference is null, so this binding holds nothing
    // from the layout.
    viewViolation.setOnClickListener(null);
    viewViolation = null;
  }
}
