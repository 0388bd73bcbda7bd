/*
 * Implementors write only onConfirm; any sender that calls the no-value onEvent() reaches that
 * same method, so one listener serves both kinds of dialog.
 */
package com.melveren.yongche.listener;

import com.melveren.yongche.CallbackPackage.EventCallback;

/**
 * Confirm button of a dialog. It is also an EventCallback whose onEvent() runs onConfirm(), so the
 * dialogs that take an EventCallback (e.g. TipDialog) accept it.
 */
public interface ConfirmListener extends EventCallback {
    void onConfirm();

    @Override
    default void onEvent() {
        onConfirm();
    }
}
