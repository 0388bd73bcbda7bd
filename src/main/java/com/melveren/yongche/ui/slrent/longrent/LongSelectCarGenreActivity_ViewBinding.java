/*
 * Binds the car-genre screen's RecyclerView into its field and makes the back view call back().
 * unbind() clears the field and the listener, and a second call throws.
 */
package com.melveren.yongche.ui.slrent.longrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class LongSelectCarGenreActivity_ViewBinding implements Unbinder {
  private LongSelectCarGenreActivity target;

  private View backView;

  @UiThread
  public LongSelectCarGenreActivity_ViewBinding(LongSelectCarGenreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongSelectCarGenreActivity_ViewBinding(final LongSelectCarGenreActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The back view is not stored on the activity; it is kept here only so that unbind() can
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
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
    LongSelectCarGenreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
