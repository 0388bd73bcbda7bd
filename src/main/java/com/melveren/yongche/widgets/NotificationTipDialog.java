/*
 * Builds a two-button prompt whose positive button opens the notification settings for the hosting
 * app's package and then notifies the listener; both buttons close the dialog, as AlertDialog
 * buttons do.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.melveren.yongche.listener.ConfirmListener;

/**
 * Suggests turning on the app's notifications. "去开启" opens the system notification settings of
 * the app, then calls the listener (if any); "以后再说" only closes the dialog.
 */
public class NotificationTipDialog extends AlertDialog {

    public NotificationTipDialog(final Activity activity, final ConfirmListener listener) {
        super(activity);
        setTitle("开启通知");
        setMessage("开启通知后，可及时收到订单和用车提醒。");
        setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "去开启", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                // From API 26 the app notification settings screen takes the package as an extra;
                // older releases get the app details screen, addressed by a package: URI, instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                }
                // The listener runs right after the settings screen is started, not after the user
                // comes back from it.
                activity.startActivity(intent);
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
