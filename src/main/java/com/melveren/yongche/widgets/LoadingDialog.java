/*
 * Builds the same rounded dark box with a spinner as a plain Dialog and leaves the back-key
 * behaviour to the caller. The dialog stays cancelable by default, which is why the back key
 * closes it until setBackKeyDownIsDismiss(false) is called.
 */
package com.melveren.yongche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "加载中..." box with a spinner. A touch outside does not close it; the back key does,
 * unless setBackKeyDownIsDismiss(false).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        content.addView(text);
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Only outside touches are blocked here; the dialog remains cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void setBackKeyDownIsDismiss(boolean dismiss) {
        setCancelable(dismiss);
        // Restates that outside touches never close it, whatever value dismiss has.
        setCanceledOnTouchOutside(false);
    }
}
