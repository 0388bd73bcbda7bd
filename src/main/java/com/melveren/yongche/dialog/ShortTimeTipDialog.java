/*
 * Shows the short-rental fee rules in four lines. The two per-minute texts appear as given; the
 * two fares appear in Java float formatting followed by 元.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The short-time rental prices: driving and parking price per minute, starting fare and daily
 * maximum.
 */
public class ShortTimeTipDialog extends AlertDialog {

    public ShortTimeTipDialog(Activity activity, String onMinuteMoney, String offMinuteMoney,
                              float startingFare, float dayMaxMoney) {
        super(activity);
        setTitle("计费规则");
        // The floats are joined directly, so 15 shows as 15.0元; the minute texts get no unit
        // added.
        setMessage("行驶中：" + onMinuteMoney + "\n"
                + "停车中：" + offMinuteMoney + "\n"
                + "起步价：" + startingFare + "元\n"
                + "每日封顶：" + dayMaxMoney + "元");
        setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
    }
}
