package com.melveren.yongche.base.compat.rom;

/**
 * Reports that a permission was refused or that the permission dialog was cancelled; the base
 * activities call onDenied. Callers implement one of the other names, and by default each name
 * goes on to the next one (onDenied, onCancel, onConfirm, onCallback, onAction), so the one
 * implemented is reached.
 */
public interface DialogCallback {
    default void onDenied() {
        onCancel();
    }

    default void onCancel() {
        onConfirm();
    }

    default void onConfirm() {
        onCallback();
    }

    default void onCallback() {
        onAction();
    }

    default void onAction() {
    }
}
