/*
 * Finds SelectCarGenreActivity's recycler view by id and attaches a debounced handler that calls
 * back() on the back button. unbind clears both.
 */
package com.melveren.yongche.ui.slrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class SelectCarGenreActivity_ViewBinding implements Unbinder {
  private SelectCarGenreActivity target;

  private View backView;

  @UiThread
  public SelectCarGenreActivity_ViewBinding(SelectCarGenreActivity target) {
    // When no other root is given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarGenreActivity_ViewBinding(final SelectCarGenreActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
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
    SelectCarGenreActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
