/*
 * Shows a dialog with three choices: open the app market, open AppFeedbackActivity, or just close.
 * onCreate calls init to inflate the layout and wire all three views to one click handler. Every
 * branch dismisses the dialog before it acts.
 */
package com.melveren.yongche.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.setting.AppFeedbackActivity;

public class AppCommentTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Stored as an Activity so the feedback screen can be started from it.
     */
    private Activity context;

    public AppCommentTipDialog(Activity context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_comment_tip, null);
        TextView text1 = view.findViewById(R.id.text1);
        TextView tv_endurance = view.findViewById(R.id.tv_endurance);
        TextView tv_dianliang = view.findViewById(R.id.tv_dianliang);
        text1.setOnClickListener(this);
        tv_endurance.setOnClickListener(this);
        tv_dianliang.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text1:
                dismiss();
                AppUtils.openAppMarket();
                break;
            case R.id.tv_endurance:
                dismiss();
                // The Intent is built on the application context but started from the stored
                // Activity. Because an Activity launches it, no new-task flag is needed.
                Intent intent = new Intent(MainAppcation.getInstance(), AppFeedbackActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_dianliang:
                dismiss();
                break;
            default:

                break;

        }
    }

}
