/*
 * Wires SignInActivity to its layout: it finds each view by id, stores it in the matching activity
 * field, and attaches debounced click listeners that call the activity's click methods. Each
 * clickable view is also kept here so unbind can detach its listener. unbind then clears every
 * field it set, and it may run only once.
 */
package com.melveren.yongche.ui.authority;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveren.yongche.R;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value means the bindings are
     * already cleared.
     */
    private SignInActivity target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View phoneCloseIconView;
    private View codeTextView;
    private View codeCloseIconView;
    private View signInTextView;
    private View protocolTextView;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target) {
        // Searches the whole window, starting from the decor view, for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup, so a layout without this id fails at binding and names the field in
        // the error.
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_phone_icon_right, "field 'phoneCloseIcon' and method 'clearPhoneEditText'");
        target.phoneCloseIcon = Utils.castView(view, R.id.iv_phone_icon_right, "field 'phoneCloseIcon'", ImageView.class);
        phoneCloseIconView = view;
        // The debouncing listener lets rapid repeated taps reach clearPhoneEditText once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPhoneEditText();
            }
        });
        // This view is both the codeText field and the trigger for getVefificationCode, so one
        // lookup serves both.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'codeText' and method 'getVefificationCode'");
        target.codeText = Utils.castView(view, R.id.tv_get_code, "field 'codeText'", TextView.class);
        codeTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVefificationCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_code_icon_right, "field 'codeCloseIcon' and method 'clearCodeEditText'");
        target.codeCloseIcon = Utils.castView(view, R.id.iv_code_icon_right, "field 'codeCloseIcon'", ImageView.class);
        codeCloseIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCodeEditText();
            }
        });
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
        // Taps on this view reach signIn through the debounced listener, which keeps quick
        // repeated taps from sending several login requests.
        view = Utils.findRequiredView(source, R.id.tv_signin, "field 'signInText' and method 'signIn'");
        target.signInText = Utils.castView(view, R.id.tv_signin, "field 'signInText'", TextView.class);
        signInTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'protocolText' and method 'protocol'");
        target.protocolText = Utils.castView(view, R.id.tv_protocol, "field 'protocolText'", TextView.class);
        protocolTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.protocol();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInActivity target = this.target;
        // A second call fails here, because the first call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.phoneEdit = null;
        target.phoneCloseIcon = null;
        target.codeText = null;
        target.codeCloseIcon = null;
        target.codeEdit = null;
        target.signInText = null;
        target.protocolText = null;

        // Removing each listener drops its inner reference to the activity held by the view.
        phoneCloseIconView.setOnClickListener(null);
        phoneCloseIconView = null;
        codeTextView.setOnClickListener(null);
        codeTextView = null;
        codeCloseIconView.setOnClickListener(null);
        codeCloseIconView = null;
        signInTextView.setOnClickListener(null);
        signInTextView = null;
        protocolTextView.setOnClickListener(null);
        protocolTextView = null;
    }
}
