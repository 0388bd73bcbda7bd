/*
 * Shows a notice's title as an alert. The detail button reports code 1 with the notice's
 * details_url. A null notice gives an empty message and a null url.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melveren.yongche.CallbackPackage.DialogResultListener;
import com.melveren.yongche.model.response.NoticeResponse;

/**
 * A notice: its title, with "查看详情", which passes onResult(1, details url) to the listener,
 * and "关闭". Both close the dialog.
 */
public class NoticeTipDialog extends AlertDialog {

    public NoticeTipDialog(Activity activity, final NoticeResponse notice, final DialogResultListener listener) {
        super(activity);
        setTitle("通知");
        setMessage(notice == null || notice.title == null ? "" : notice.title);
        // Close has no handler: it only dismisses, and the listener hears nothing.
        setButton(BUTTON_NEGATIVE, "关闭", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "查看详情", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener must accept a null url, which also comes when details_url
                    // itself is null.
                    listener.onResult(1, notice == null ? null : notice.details_url);
                }
            }
        });
    }
}
