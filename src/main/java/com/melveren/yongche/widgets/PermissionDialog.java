/*
 * Builds a two-button AlertDialog from the caller's title and message. Each button forwards to its
 * own ConfirmListener, which may be null, and AlertDialog dismisses the dialog after the click.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melveren.yongche.listener.ConfirmListener;

/**
 * Asks to grant a permission: "去设置" calls the confirm listener, "取消" the cancel listener;
 * both close the dialog.
 */
public class PermissionDialog extends AlertDialog {

    public PermissionDialog(Activity activity, String title, String message,
                            final ConfirmListener confirmListener, final ConfirmListener cancelListener) {
        super(activity);
        setTitle(title);
        setMessage(message);
        // Both listeners share the ConfirmListener type, so the cancel path is reported through
        // onConfirm as well.
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                }
            }
        });
        setButton(BUTTON_POSITIVE, "去设置", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }
}
