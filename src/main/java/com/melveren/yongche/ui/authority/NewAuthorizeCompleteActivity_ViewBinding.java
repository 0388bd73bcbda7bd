/*
 * Wires the result screen's views to its fields and routes clicks on four of them to its onClick
 * method, then undoes all of that on unbind. The constructors look up each view by id under a root
 * and cast it to the field's type. For clickable views they also keep the view itself so its
 * listener can be removed later. unbind clears the target reference first, so a second call fails
 * instead of touching stale views.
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

public class NewAuthorizeCompleteActivity_ViewBinding implements Unbinder {
    private NewAuthorizeCompleteActivity target;

    private View viewBack;
    private View viewRetakePhoto;
    private View viewToManhandle;
    private View viewToMyWallet;

    @UiThread
    public NewAuthorizeCompleteActivity_ViewBinding(NewAuthorizeCompleteActivity target) {
        // With no root given, the activity window's decor view is searched, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewAuthorizeCompleteActivity_ViewBinding(final NewAuthorizeCompleteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method from this description, if the id is
        // not present under the root.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        // Kept separately because unbind nulls the target's fields before it detaches listeners.
        viewBack = view;
        // The debouncing listener drops a click that arrives too soon after an earlier one, so a
        // double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views without a click binding only need the typed lookup, so no view reference is kept
        // for them.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.llAuthorizeNoPass = Utils.findRequiredViewAsType(source, R.id.ll_authorize_no_pass, "field 'llAuthorizeNoPass'", LinearLayout.class);
        target.llAuthorizePass = Utils.findRequiredViewAsType(source, R.id.ll_authorize_pass, "field 'llAuthorizePass'", LinearLayout.class);
        target.tvNoPassText = Utils.findRequiredViewAsType(source, R.id.tv_no_pass_text, "field 'tvNoPassText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_retakephoto, "field 'tvRetakephoto' and method 'onClick'");
        target.tvRetakephoto = Utils.castView(view, R.id.tv_retakephoto, "field 'tvRetakephoto'", TextView.class);
        viewRetakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_to_manhandle, "field 'tvToManhandle' and method 'onClick'");
        target.tvToManhandle = Utils.castView(view, R.id.tv_to_manhandle, "field 'tvToManhandle'", TextView.class);
        viewToManhandle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_to_my_wallet, "field 'tvToMyWallet' and method 'onClick'");
        target.tvToMyWallet = Utils.castView(view, R.id.tv_to_my_wallet, "field 'tvToMyWallet'", TextView.class);
        viewToMyWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAuthorizeCompleteActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.right = null;
        target.rightTitle = null;
        target.imageView = null;
        target.llAuthorizeNoPass = null;
        target.llAuthorizePass = null;
        target.tvNoPassText = null;
        target.tvRetakephoto = null;
        target.tvToManhandle = null;
        target.tvToMyWallet = null;

        // Passing null removes whatever click listener the view has at this point, including one
        // the activity installed after binding.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRetakePhoto.setOnClickListener(null);
        viewRetakePhoto = null;
        viewToManhandle.setOnClickListener(null);
        viewToManhandle = null;
        viewToMyWallet.setOnClickListener(null);
        viewToMyWallet = null;
    }
}
