/*
 * Builds an alert whose message ends with the given PIN, with a single positive button that closes
 * it and runs the optional callback.
 */
package com.melveren.yongche.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melveren.yongche.callback.EventCallback;

/**
 * Shows the PIN to enter in the car after unlocking; "我知道了" closes it and calls the callback
 * (if any).
 */
public class ZhidouD1Dialog extends AlertDialog {

    public ZhidouD1Dialog(Context context, String userPin, final EventCallback callback) {
        super(context);
        setTitle("开门成功");
        // A null PIN leaves the message ending after the colon.
        setMessage("请在车内输入PIN码启动车辆：" + (userPin == null ? "" : userPin));
        // The dialog stays cancelable, so Back closes it without calling the callback.
        setButton(BUTTON_POSITIVE, "我知道了", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onEvent();
                }
            }
        });
    }
}
