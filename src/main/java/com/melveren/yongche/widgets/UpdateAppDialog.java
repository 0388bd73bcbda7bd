/*
 * Builds, in code, an alert with a horizontal bar and a percent label under a title that names the
 * new version when one is known. The caller shows it, feeds setProgress as the download advances,
 * and dismisses it when done. The negative button is the only way the user can leave it.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.model.response.ResponseVersion;

/**
 * Download progress of an app update (setProgress 0..100). "取消下载" closes it and calls the
 * cancel callback.
 */
public class UpdateAppDialog extends AlertDialog {

    private final ProgressBar progressBar;
    private final TextView percentText;

    public UpdateAppDialog(Activity activity, ResponseVersion.VersionInfo versionInfo, final EventCallback cancelCallback) {
        super(activity);
        // 20dp in pixels: at density 3 this is 60px, used left and right, with half of it on top
        // and none below.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        percentText = new TextView(activity);
        percentText.setText("0%");
        content.addView(percentText);
        setView(content);
        setTitle(versionInfo != null && versionInfo.getVersionName() != null
                ? "正在下载新版本 " + versionInfo.getVersionName() : "正在下载新版本");
        // Back and outside taps do nothing, so the cancel callback is the one exit the caller
        // hears about.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, "取消下载", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelCallback != null) {
                    cancelCallback.onEvent();
                }
            }
        });
    }

    public void setProgress(int progress) {
        // Clamped to the bar's maximum of 100, so 150 shows 100% and -5 shows 0%, and the label
        // always matches the bar.
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        percentText.setText(value + "%");
    }
}
