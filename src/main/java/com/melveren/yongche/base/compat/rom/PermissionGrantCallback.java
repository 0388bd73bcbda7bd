/*
 * Single-method callback for when every requested permission is granted.
 */
package com.melveren.yongche.base.compat.rom;

/**
 * All requested permissions were granted.
 */
public interface PermissionGrantCallback {
    void onGranted();
}
