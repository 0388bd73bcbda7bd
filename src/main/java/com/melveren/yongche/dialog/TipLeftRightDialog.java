/*
 * Builds a two-button prompt whose buttons are attached later. Every click is tagged with the flag
 * chosen at construction, so one listener can serve several prompts.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melveren.yongche.listener.DialogButtonListener;

/**
 * A title, a message and two buttons whose texts and listener come from setDialogInterface (call
 * it before show()). The left button calls onLeftClick(flag, null), the right one
 * onRightClick(flag, null), with the flag given to the constructor; both close the dialog.
 */
public class TipLeftRightDialog extends AlertDialog {

    /**
     * Passed back unchanged as the first argument of both callbacks, so the caller can tell the
     * prompts apart.
     */
    private final int flag;

    public TipLeftRightDialog(Activity activity, String title, String message, int flag) {
        super(activity);
        this.flag = flag;
        setTitle(title);
        setMessage(message);
    }

    /**
     * A second call replaces both buttons; with no call the dialog shows no buttons. The
     * callbacks' second argument is always null here.
     */
    public void setDialogInterface(String leftText, String rightText, final DialogButtonListener listener) {
        setButton(BUTTON_NEGATIVE, leftText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onLeftClick(flag, null);
                }
            }
        });
        setButton(BUTTON_POSITIVE, rightText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onRightClick(flag, null);
                }
            }
        });
    }
}
