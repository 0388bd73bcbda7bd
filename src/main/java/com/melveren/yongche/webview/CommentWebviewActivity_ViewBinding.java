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
import butterknife.internal.Utils;

import com.melveren.yongche.R;

/**
 * Binds CommentWebviewActivity's fields by id. Every lookup is required, and unbind() may run only
 * once.
 */
public class CommentWebviewActivity_ViewBinding implements Unbinder {
  private CommentWebviewActivity target;

  @UiThread
  public CommentWebviewActivity_ViewBinding(CommentWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentWebviewActivity_ViewBinding(CommentWebviewActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvInAndOut = Utils.findRequiredViewAsType(source, R.id.tv_in_and_out, "field 'tvInAndOut'", TextView.class);
    target.llWeb = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'llWeb'", LinearLayout.class);
    target.prb = Utils.findRequiredViewAsType(source, R.id.prb, "field 'prb'", ProgressBar.class);
    target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    target.freeOrderWebView = Utils.findRequiredViewAsType(source, R.id.freeOrderWebView, "field 'freeOrderWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentWebviewActivity target = this.target;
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
  }
}
