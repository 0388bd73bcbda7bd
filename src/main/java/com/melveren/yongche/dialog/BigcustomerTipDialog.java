/*
 * Builds a prompt that cannot be cancelled and whose message is filled in later through
 * setTextContent. It forwards the button the user taps to an optional listener.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks whether to join the company account named with setTextContent; the buttons call refuse or
 * accept on the listener and close the dialog. It cannot be cancelled otherwise.
 */
public class BigcustomerTipDialog extends AlertDialog {

    /**
     * Set after construction and read only when a button is tapped, so any listener set before the
     * tap is used; while null, both buttons just close the dialog.
     */
    private OnDaKeHuDialog onDaKeHuDialog;

    public BigcustomerTipDialog(Activity activity) {
        super(activity);
        setTitle("企业用户邀请");
        // An empty message is set before show() so AlertDialog lays out its message view, and a
        // later setTextContent can still fill it.
        setMessage("");
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, "拒绝", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDaKeHuDialog != null) {
                    onDaKeHuDialog.refuse();
                }
            }
        });
        setButton(BUTTON_POSITIVE, "接受", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDaKeHuDialog != null) {
                    onDaKeHuDialog.accept();
                }
            }
        });
    }

    public void setOnDaKeHuDialog(OnDaKeHuDialog listener) {
        this.onDaKeHuDialog = listener;
    }

    /** The company's name. */
    public void setTextContent(String companyName) {
        // A null name leaves only the invitation sentence, starting with a space.
        setMessage((companyName == null ? "" : companyName) + " 邀请您成为其企业用户，是否接受？");
    }

    public interface OnDaKeHuDialog {

        void refuse();

        void accept();
    }
}
