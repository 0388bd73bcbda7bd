/*
 * Shows delivery hours, fee and phone number, with each null replaced by an empty string, and
 * offers a cancel button and a call button. The call button opens the dialler with the number
 * filled in, without placing the call. It then notifies the listener set after construction.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The car delivery service: its hours, fee and phone number. "拨打" opens the dialler with the
 * number and calls phone(); "取消" calls quxiao(). Both close the dialog.
 */
public class SongChePhoneTipDialog extends AlertDialog {

    /**
     * May stay null; the buttons still dismiss, and the call button still opens the dialler.
     */
    private OnSongChePhoneTipDialog listener;

    public SongChePhoneTipDialog(final Activity activity, String serviceTime, String serviceMoney, final String serviceTel) {
        super(activity);
        setTitle("送车服务");
        setMessage("服务时间：" + (serviceTime == null ? "" : serviceTime) + "\n"
                + "服务费用：" + (serviceMoney == null ? "" : serviceMoney) + "元\n"
                + "联系电话：" + (serviceTel == null ? "" : serviceTel));
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.quxiao();
                }
            }
        });
        setButton(BUTTON_POSITIVE, "拨打", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty or null number skips the dialler, but phone() is still called.
                if (!TextUtils.isEmpty(serviceTel)) {
                    // ACTION_DIAL needs no call permission: it only fills in the number, as a tel:
                    // uri built from the given text.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel)));
                }
                if (listener != null) {
                    listener.phone();
                }
            }
        });
    }

    public void setOnSongChePhoneTipDialog(OnSongChePhoneTipDialog listener) {
        this.listener = listener;
    }

    public interface OnSongChePhoneTipDialog {

        void quxiao();

        void phone();
    }
}
