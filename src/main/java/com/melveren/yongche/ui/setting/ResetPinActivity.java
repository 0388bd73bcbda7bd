/*
 * Checks the PIN and its confirmation when tv_submit is tapped and shows the first rule that fails
 * as a toast. It then passes the PIN to UserModel.resetUserPin behind a loading indicator and
 * closes only on success.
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

/**
 * Sets a new car-use PIN (the code asked for before an order is placed): six digits, typed twice,
 * sent with UserModel.resetUserPin (/v26/user/reset-user-pin). The screen closes on success.
 */
public class ResetPinActivity extends BaseActivity {

    private EditText pinInput, confirmInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        ((TextView) findViewById(R.id.title)).setText("重置用车PIN码");
        pinInput = (EditText) findViewById(R.id.et_pin);
        confirmInput = (EditText) findViewById(R.id.et_confirm_pin);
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
        String pin = pinInput.getText().toString();
        // matches needs the whole string to fit, and \d here means only ASCII 0 to 9. So "123456"
        // passes, while "12345", "1234567" and "12 456" are refused.
        if (!pin.matches("\\d{6}")) {
            AppUtils.showToast("请输入6位数字PIN码");
            return;
        }
        // Compared exactly, with no trimming, and only after the format check, so a malformed PIN
        // reports the format rule first.
        if (!pin.equals(confirmInput.getText().toString())) {
            AppUtils.showToast("两次输入的PIN码不同");
            return;
        }
        showLoading();
        // The PIN goes to resetUserPin as typed; it is not run through PasswordEncryptUtils here.
        UserModel.getInstance().resetUserPin(pin, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                dismissLoading();
                AppUtils.showToast("PIN码设置成功");
                finish();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // On error the inputs keep their text and the server's message is toasted.
                dismissLoading();
                AppUtils.showToast(errorMsg);
            }
        });
    }
}
