/*
 * Two callbacks that a two-button dialog calls with the same flag and payload, one for each button
 * side.
 */
package com.melveren.yongche.listener;

/**
 * Left and right buttons of a two-button dialog. The dialog calls onLeftClick/onRightClick with
 * its flag and a message.
 */
public interface DialogButtonListener {
    void onLeftClick(int flag, Object obj);

    void onRightClick(int flag, Object obj);
}
