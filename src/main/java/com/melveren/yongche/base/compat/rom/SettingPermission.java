/*
 * Tries two settings screens in order and never throws when neither exists; a null activity does
 * nothing.
 */
package com.melveren.yongche.base.compat.rom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 概述：打开本应用的系统设置页（应用详情，可在其中开启权限）；打不开时打开系统设置首页
 */
public class SettingPermission {

    public void gotoPermissionSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        // The package URI names this app, so the details screen opens on this app's own entry
        // rather than on a list of apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // Reached only when no activity handles the details action.
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                // No settings screen on this device.
            }
        }
    }
}
