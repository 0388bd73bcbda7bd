/*
 * Has no layout of its own. onCreate reads the bean, builds a two-button CommonDialog and ties the
 * activity's lifetime to that dialog through a dismiss listener.
 */
package com.melveren.yongche;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.JPushNotifaction;
import com.melveren.yongche.widgets.CommonDialog;

/**
 * Shows a pushed home-screen message (messageType 5) as a dialog over the current screen. The
 * "bean" extra is the JPushNotifaction; its data is the text shown. "查看详情" opens the message
 * by its messageId in MessageDetailsActivity. The activity closes with the dialog.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final JPushNotifaction bean = (JPushNotifaction) getIntent().getSerializableExtra("bean");
        // Without the bean there is nothing to show, so the activity finishes before any dialog is
        // built.
        if (bean == null) {
            finish();
            return;
        }
        // A null or empty data falls back to a generic notice text, and the left button gets no
        // callback.
        CommonDialog dialog = new CommonDialog.Builder(this)
                .title("消息提醒")
                .message(TextUtils.isEmpty(bean.data) ? "您有一条新消息" : bean.data)
                .leftText("关闭", null)
                .rightText("查看详情", new EventCallback() {
                    @Override
                    public void onEvent() {
                        Intent intent = new Intent(DialogActivity.this, MessageDetailsActivity.class);
                        // Concatenation turns messageId into a String extra; for example, 42
                        // becomes "42".
                        intent.putExtra("id", "" + bean.messageId);
                        startActivity(intent);
                    }
                })
                .build();
        // Dismissing the dialog by any route ends the activity, so no blank screen is left behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        addDialog(dialog);
        dialog.show();
    }
}
