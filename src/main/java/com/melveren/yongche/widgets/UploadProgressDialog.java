/*
 * Shows a fixed caption, a horizontal bar and a percent label in a plain dialog with no buttons.
 * The user cannot close it, so the caller must dismiss it when the upload ends or fails, and calls
 * setProgress in between.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Upload progress: a bar and the percentage, set with setProgress(0..100). It cannot be
 * cancelled by the user.
 */
public class UploadProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView percentText;

    public UploadProgressDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 20dp of padding on every side.
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText("正在上传...");
        content.addView(title);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        percentText = new TextView(activity);
        percentText.setText("0%");
        content.addView(percentText);
        setContentView(content);
        setCancelable(false);
    }

    public void setProgress(int progress) {
        // Same clamp as the bar's maximum: 120 becomes 100, a negative value 0, and the label
        // shows the clamped value.
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        percentText.setText(value + "%");
    }
}
