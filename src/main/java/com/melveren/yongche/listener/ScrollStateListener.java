/*
 * Single callback that carries a flag and an untyped data object for each panel state change.
 */
package com.melveren.yongche.listener;

/**
 * A change of the bottom panel's state: a flag and its data (a Boolean or a CustomHeightBean).
 */
public interface ScrollStateListener {
    void onStateChanged(int flag, Object data);
}
