/*
 * Builds a message-only AlertDialog whose negative and positive buttons carry the caller's texts.
 * Each button fires its own EventCallback, which may be null, and the dialog closes after either
 * click.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melveren.yongche.callback.EventCallback;

/**
 * A message with two buttons (left and right texts); each closes the dialog and calls its
 * callback. It cannot be cancelled otherwise.
 */
public class ReturnCarDialog extends AlertDialog {

    public ReturnCarDialog(Activity activity, String message, String leftText, String rightText,
                           final EventCallback leftCallback, final EventCallback rightCallback) {
        super(activity);
        setMessage(message);
        // Back and outside touches are ignored, so the user can only close it with one of the two
        // buttons.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, leftText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (leftCallback != null) {
                    leftCallback.onEvent();
                }
            }
        });
        setButton(BUTTON_POSITIVE, rightText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (rightCallback != null) {
                    rightCallback.onEvent();
                }
            }
        });
    }
}
