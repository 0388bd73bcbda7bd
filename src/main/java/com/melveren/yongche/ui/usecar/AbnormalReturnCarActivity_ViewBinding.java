/*
 * Binds AbnormalReturnCarActivity's views. The constructor looks up each required view by id under
 * a root view, stores the three images and the submit button in the activity's fields, and
 * attaches click listeners. Those listeners forward to takePhoto, submit and back. Each view is
 * kept here so that unbind can detach its listener and clear the activity's fields. unbind works
 * once, and a second call throws.
 */
package com.melveren.yongche.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class AbnormalReturnCarActivity_ViewBinding implements Unbinder {
	private AbnormalReturnCarActivity target;

	private View image1View;
	private View image2View;
	private View image3View;
	private View submitView;
	private View backView;

	@UiThread
	public AbnormalReturnCarActivity_ViewBinding(AbnormalReturnCarActivity target) {
		// Uses the window's decor view as the root for the lookups, so the layout must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AbnormalReturnCarActivity_ViewBinding(final AbnormalReturnCarActivity target, View source) {
		this.target = target;

		View view;
		// Throws if the id is absent. The description names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.iv_1, "field 'image1' and method 'takePhoto'");
		target.image1 = Utils.castView(view, R.id.iv_1, "field 'image1'", ImageView.class);
		image1View = view;
		// ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.takePhoto(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_2, "field 'image2' and method 'takePhoto'");
		target.image2 = Utils.castView(view, R.id.iv_2, "field 'image2'", ImageView.class);
		image2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.takePhoto(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_3, "field 'image3' and method 'takePhoto'");
		target.image3 = Utils.castView(view, R.id.iv_3, "field 'image3'", ImageView.class);
		image3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.takePhoto(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTextView' and method 'submit'");
		target.mTextView = Utils.castView(view, R.id.tv_submit, "field 'mTextView'", TextView.class);
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.submit(p0);
			}
		});
		// Back has a click method but no field, so only the listener is set.
		view = Utils.findRequiredView(source, R.id.back, "method 'back'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		AbnormalReturnCarActivity target = this.target;
		// target is nulled at the end of unbind, so a second call lands here.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.image1 = null;
		target.image2 = null;
		target.image3 = null;
		target.mTextView = null;

		// Removing the listeners drops the views' references to the activity held through the
		// anonymous listeners.
		image1View.setOnClickListener(null);
		image1View = null;
		image2View.setOnClickListener(null);
		image2View = null;
		image3View.setOnClickListener(null);
		image3View = null;
		submitView.setOnClickListener(null);
		submitView = null;
		backView.setOnClickListener(null);
		backView = null;

		this.target = null;
	}
}
