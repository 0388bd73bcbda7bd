/*
 * Reads the feedback text when tv_submit is tapped and rejects empty input with a toast. Otherwise
 * it sends the text through UserModel.feedback behind a loading indicator.
 */
package com.melveren.yongche.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.tools.AppUtils;

/**
 * 意见建议: the user's comments on the app, sent with UserModel.feedback (/v26/user/feedback).
 * The screen closes on success.
 */
public class AppFeedbackActivity extends BaseActivity {

    /**
     * Bound once in onCreate, and submit reads it on each tap.
     */
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feedback);
        ((TextView) findViewById(R.id.title)).setText("意见建议");
        contentInput = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed first, so input of only spaces or line breaks counts as empty; the
        // trimmed text is what gets sent.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast("请输入您的意见或建议");
            return;
        }
        // Shown before the request, and each callback dismisses it before doing anything else.
        showLoading();
        UserModel.getInstance().feedback(content, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                dismissLoading();
                AppUtils.showToast("感谢您的反馈");
                // Only success closes the screen; on error the text stays so the user can send it
                // again.
                finish();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                // The server's message is shown as received.
                AppUtils.showToast(errorMsg);
            }
        });
    }
}
