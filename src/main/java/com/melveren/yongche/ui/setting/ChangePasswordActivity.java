/*
 * Validates three password fields when tv_submit is tapped and shows the first rule that fails as
 * a toast. It then sends the old and new passwords, each passed through
 * PasswordEncryptUtils.encrypt, to UserModel.alterUserPassword behind a loading indicator.
 */
package com.melveren.yongche.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PasswordEncryptUtils;

/**
 * Changes the login password: the old one and the new one twice (at least 6 characters, as on
 * the reset screen). Both leave the device encrypted, as ForgetPasswordFragment2 sends them, via
 * UserModel.alterUserPassword (/v26/user/alter-user-password). The screen closes on success.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText oldInput, newInput, confirmInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ((TextView) findViewById(R.id.title)).setText("修改密码");
        oldInput = (EditText) findViewById(R.id.et_old_password);
        newInput = (EditText) findViewById(R.id.et_new_password);
        confirmInput = (EditText) findViewById(R.id.et_confirm_password);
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
        // Neither value is trimmed, so spaces count as characters and are part of what gets
        // encrypted.
        String oldPassword = oldInput.getText().toString();
        String newPassword = newInput.getText().toString();
        // The old password is only checked for being non-empty; no other check on it is made here.
        if (oldPassword.isEmpty()) {
            AppUtils.showToast("请输入原密码");
            return;
        }
        // length() counts UTF-16 chars, so "12345" is refused and "123456" passes.
        if (newPassword.length() < 6) {
            AppUtils.showToast("密码至少为6位");
            return;
        }
        // This is checked last, so a short and mismatched pair reports the length rule, not the
        // mismatch.
        if (!newPassword.equals(confirmInput.getText().toString())) {
            AppUtils.showToast("两次输入密码不同");
            return;
        }
        showLoading();
        // The confirmation is never sent; only the two encrypted values go out.
        UserModel.getInstance().alterUserPassword(PasswordEncryptUtils.encrypt(oldPassword),
                PasswordEncryptUtils.encrypt(newPassword), new ModelCallBack<String>() {
                    @Override
                    public void success(String data) {
                        dismissLoading();
                        AppUtils.showToast("密码修改成功");
                        // Only success closes the screen; on error the fields keep their text for
                        // another try.
                        finish();
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        dismissLoading();
                        AppUtils.showToast(errorMsg);
                    }
                });
    }
}
