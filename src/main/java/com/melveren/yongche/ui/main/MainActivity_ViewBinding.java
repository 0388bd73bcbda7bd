/*
 * Binds MainActivity's views and click handlers under ButterKnife's Unbinder contract. The
 * constructor looks up each required view by id in a source view, which is the window's decor view
 * by default. It stores the typed references in the activity's fields and attaches debouncing
 * click listeners that forward to activity methods. Views that carry a listener are also kept in
 * this object's own fields so that unbind() can detach them. unbind() clears everything once, and
 * a second call throws IllegalStateException.
 */
package com.melveren.yongche.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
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
import com.melveren.yongche.test.DrawButton;
import com.melveren.yongche.widgets.MyViewPager;
import com.melveren.yongche.widgets.ScrollDownLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind() sets it to null, which is how a second
   * unbind() is detected.
   */
  private MainActivity target;

  /**
   * Each of these view fields keeps a view that got a click listener, so unbind() can remove it;
   * when the view also fills an activity field, both hold the same object.
   */
  private View refreshView;

  private View immediatelyUseCarView;

  private View giftView;

  private View topBarView;

  /**
   * The text and image notice views both forward to timeShareUserNoticeClick(), so a tap on either
   * runs the same handler.
   */
  private View timeShareUserNoticeTextView;

  private View timeShareUserNoticeImageView;

  private View scanView;

  private View serviceView;

  private View locationView;

  /**
   * The four tab views have no activity field and share onTabClickEvent(View); the tapped view it
   * receives is the only thing that tells the four apart.
   */
  private View fenshiTabView;

  private View changshiTabView;

  private View chongdianTabView;

  private View dakehuTabView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a listener, so each of
    // those lookups happens once.
    View view;
    // findRequiredViewAsType looks up and casts in one call; the quoted text only names the field
    // in the exception raised when the id is missing or the view has another type.
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageIcon'", ImageView.class);
    // For views with both a field and a handler, the view is found once, cast for the field,
    // remembered for unbind(), then given a listener; the same four steps repeat below.
    view = Utils.findRequiredView(source, R.id.shuaxin, "field 'refreshIcon' and method 'refresh'");
    target.refreshIcon = Utils.castView(view, R.id.shuaxin, "field 'refreshIcon'", ImageView.class);
    refreshView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick, which forwards to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPage'", MyViewPager.class);
    target.mShortScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'mShortScrollLayout'", ScrollDownLayout.class);
    target.mDrawButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mDrawButton'", DrawButton.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mTabFrame = Utils.findRequiredViewAsType(source, R.id.tabFrame, "field 'mTabFrame'", FrameLayout.class);
    target.timeRentLayout = Utils.findRequiredViewAsType(source, R.id.timeRentLayout, "field 'timeRentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvImmediatelyUseCar, "field 'tvImmediatelyUseCar' and method 'tvImmediatelyUseCar'");
    target.tvImmediatelyUseCar = Utils.castView(view, R.id.tvImmediatelyUseCar, "field 'tvImmediatelyUseCar'", TextView.class);
    immediatelyUseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvImmediatelyUseCar();
      }
    });
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivGift, "field 'ivGift' and method 'giftClick'");
    target.ivGift = Utils.castView(view, R.id.ivGift, "field 'ivGift'", ImageView.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.giftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTopBar, "field 'mTopBar' and method 'clickTopBar'");
    target.mTopBar = Utils.castView(view, R.id.rlTopBar, "field 'mTopBar'", RelativeLayout.class);
    topBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTopBar();
      }
    });
    target.noticeImage = Utils.findRequiredViewAsType(source, R.id.iv_notice_left, "field 'noticeImage'", ImageView.class);
    target.userStatusText = Utils.findRequiredViewAsType(source, R.id.tv_notice_text, "field 'userStatusText'", TextView.class);
    target.timeShareAdFrame = Utils.findRequiredViewAsType(source, R.id.timeShareAdFrame, "field 'timeShareAdFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTimeShareUserNotice, "field 'tvTimeShareUserNotice' and method 'timeShareUserNoticeClick'");
    target.tvTimeShareUserNotice = Utils.castView(view, R.id.tvTimeShareUserNotice, "field 'tvTimeShareUserNotice'", TextView.class);
    timeShareUserNoticeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeShareUserNoticeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTimeShareUserNotice, "field 'ivTimeShareUserNotice' and method 'timeShareUserNoticeClick'");
    target.ivTimeShareUserNotice = Utils.castView(view, R.id.ivTimeShareUserNotice, "field 'ivTimeShareUserNotice'", ImageView.class);
    timeShareUserNoticeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeShareUserNoticeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.saoma_charging, "field 'saomaLayout' and method 'scan'");
    target.saomaLayout = Utils.castView(view, R.id.saoma_charging, "field 'saomaLayout'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, scan gets the tapped view as an argument.
        target.scan(v);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", LinearLayout.class);
    // Views bound only for a click are looked up with findRequiredView and never written to the
    // activity.
    view = Utils.findRequiredView(source, R.id.person, "method 'onServiceClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_dingwei, "method 'onLocationClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fenshi, "method 'onTabClickEvent'");
    fenshiTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The parameter shadows the outer view variable; it is the tapped tab handed to
        // onTabClickEvent.
        target.onTabClickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.changshi, "method 'onTabClickEvent'");
    changshiTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongdian, "method 'onTabClickEvent'");
    chongdianTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.dakehu, "method 'onTabClickEvent'");
    dakehuTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClickEvent(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method can still
    // null the activity's fields.
    MainActivity target = this.target;
    // unbind() works once per binding; a repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means the activity no longer holds references to the views.
    target.messageIcon = null;
    target.refreshIcon = null;
    target.mViewPage = null;
    target.mShortScrollLayout = null;
    target.mDrawButton = null;
    target.mDrawerLayout = null;
    target.mTabFrame = null;
    target.timeRentLayout = null;
    target.tvImmediatelyUseCar = null;
    target.rlLeft = null;
    target.ivRedPoint = null;
    target.ivGift = null;
    target.mTopBar = null;
    target.noticeImage = null;
    target.userStatusText = null;
    target.timeShareAdFrame = null;
    target.tvTimeShareUserNotice = null;
    target.ivTimeShareUserNotice = null;
    target.saomaLayout = null;
    target.actionBar = null;

    // Each listener captures target, so removing it breaks the view's hold on the activity; the
    // saved view field is then cleared too.
    refreshView.setOnClickListener(null);
    refreshView = null;
    immediatelyUseCarView.setOnClickListener(null);
    immediatelyUseCarView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    topBarView.setOnClickListener(null);
    topBarView = null;
    timeShareUserNoticeTextView.setOnClickListener(null);
    timeShareUserNoticeTextView = null;
    timeShareUserNoticeImageView.setOnClickListener(null);
    timeShareUserNoticeImageView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    fenshiTabView.setOnClickListener(null);
    fenshiTabView = null;
    changshiTabView.setOnClickListener(null);
    changshiTabView = null;
    chongdianTabView.setOnClickListener(null);
    chongdianTabView = null;
    dakehuTabView.setOnClickListener(null);
    dakehuTabView = null;
  }
}
