/*
 * Shows a fixed notice that a photo upload failed, in the given theme. Its single button has no
 * handler and only dismisses the dialog.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that a photo upload failed; its one button closes it.
 */
public class CommonDialog1 extends AlertDialog {

    public CommonDialog1(Activity activity, int themeResId) {
        super(activity, themeResId);
        setMessage("照片上传失败，请检查网络稍后重试。");
        setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
    }
}
