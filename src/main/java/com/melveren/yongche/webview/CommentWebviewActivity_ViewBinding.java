/*
 * Looks up eight views of CommentWebviewActivity by id, stores them in its fields and sends clicks
 * on back, tv_in_and_out and rl_close to target.onClick. The three View fields keep those views so
 * that unbind can detach their listeners after the target's fields are cleared.
 */
package com.melveren.yongche.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds CommentWebviewActivity's fields and click handler by id. Every lookup is required, and unbind() may run only
 * once.
 */
public class CommentWebviewActivity_ViewBinding implements Unbinder {
  private CommentWebviewActivity target;

  private View backView;
  private View tvInAndOutView;
  private View rlCloseView;

  @UiThread
  public CommentWebviewActivity_ViewBinding(CommentWebviewActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentWebviewActivity_ViewBinding(final CommentWebviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and the message names the field and
    // method.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores clicks until its posted reset runs, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class and throws on a mismatch.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_in_and_out, "field 'tvInAndOut' and method 'onClick'");
    target.tvInAndOut = Utils.castView(view, R.id.tv_in_and_out, "field 'tvInAndOut'", TextView.class);
    tvInAndOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llWeb = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'llWeb'", LinearLayout.class);
    target.prb = Utils.findRequiredViewAsType(source, R.id.prb, "field 'prb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_close, "field 'rlClose' and method 'onClick'");
    target.rlClose = Utils.castView(view, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    rlCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.freeOrderWebView = Utils.findRequiredViewAsType(source, R.id.freeOrderWebView, "field 'freeOrderWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentWebviewActivity target = this.target;
    // target doubles as the bound flag: a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.webView = null;
    target.title = null;
    target.tvInAndOut = null;
    target.llWeb = null;
    target.prb = null;
    target.rlClose = null;
    target.freeOrderWebView = null;

    // The kept views still hold listeners that refer to the target, so those listeners are removed
    // here.
    backView.setOnClickListener(null);
    backView = null;
    tvInAndOutView.setOnClickListener(null);
    tvInAndOutView = null;
    rlCloseView.setOnClickListener(null);
    rlCloseView = null;
  }
}
