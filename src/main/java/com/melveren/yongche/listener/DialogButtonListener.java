package com.melveren.yongche.listener;

/**
 * Left and right buttons of a two-button dialog. The dialog calls onLeftClick/onRightClick, which
 * by default go to onCancel/onConfirm, the names callers implement.
 */
public interface DialogButtonListener {
    default void onLeftClick(int flag, String msg) {
        onCancel(flag, msg);
    }

    default void onRightClick(int flag, String msg) {
        onConfirm(flag, msg);
    }

    default void onCancel(int flag, Object obj) {
    }

    default void onConfirm(int flag, Object obj) {
    }
}
