/*
 * Wraps NotificationManagerCompat, so callers need only a Context to check whether this app may
 * show notifications.
 */
package com.melveren.yongche.base.compat.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 概述：通知权限
 */
public class NotificationUtils {

    /**
     * 本应用的通知是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
