/*
 * Builds a non-cancellable update prompt from a VersionInfo that may be null. A null info counts
 * as not forced and shows an empty version name, and the later button is added only for an update
 * that is not forced.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.model.response.ResponseVersion;

/**
 * Announces a new app version. "立即更新" passes the version to updateCallback; "以后再说" calls
 * laterCallback. A forced update has no "以后再说" and cannot be cancelled.
 */
public class NewVersionDialog extends AlertDialog {

    public NewVersionDialog(Activity activity, final ResponseVersion.VersionInfo versionInfo,
                            final ResultCallback2<ResponseVersion.VersionInfo> updateCallback,
                            final EventCallback laterCallback) {
        super(activity);
        // Only an isForceUpdate value of exactly 1 forces the update; any other value, or a null
        // info, keeps the later button.
        boolean forced = versionInfo != null && versionInfo.getIsForceUpdate() == 1;
        setTitle("发现新版本");
        setMessage("新版本：" + (versionInfo == null || versionInfo.getVersionName() == null ? "" : versionInfo.getVersionName())
                + (forced ? "\n请更新后继续使用" : ""));
        // Back and outside touches never close it, so the user must pick a button; with a forced
        // update that leaves only the update button.
        setCancelable(false);
        // As an AlertDialog button it closes the dialog after the callback runs, even for a forced
        // update.
        setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (updateCallback != null) {
                    updateCallback.onResult(versionInfo);
                }
            }
        });
        if (!forced) {
            setButton(BUTTON_NEGATIVE, "以后再说", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (laterCallback != null) {
                        laterCallback.onEvent();
                    }
                }
            });
        }
    }
}
