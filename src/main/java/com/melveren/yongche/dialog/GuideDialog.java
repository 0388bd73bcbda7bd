/*
 * Shows the fixed four-step usage guide as a plain alert; its single button only dismisses it.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The quick-start guide: the steps of a rental, with one button to close it.
 */
public class GuideDialog extends AlertDialog {

    public GuideDialog(Activity activity) {
        super(activity);
        setTitle("新手快速入门");
        setMessage("1. 在地图上选择网点和车辆\n"
                + "2. 预定车辆，按时到网点取车\n"
                + "3. 用车结束后将车辆还至网点\n"
                + "4. 确认费用并完成支付");
        // A null handler is enough, because AlertDialog buttons dismiss the dialog on their own.
        setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
    }
}
