package com.melveren.yongche.callback;

import com.melveren.yongche.listener.ConfirmListener;

/**
 * Confirm button of a dialog (onConfirm()); it is a listener.ConfirmListener, so the dialogs that
 * take one accept it.
 */
public interface DialogCallback extends ConfirmListener {
}
