/*
 * Single-method callback for a permission request that was refused or cancelled.
 */
package com.melveren.yongche.base.compat.rom;

/**
 * Reports that a permission was refused or that the permission dialog was cancelled; the base
 * activities call onDenied.
 */
public interface DialogCallback {
    void onDenied();
}
