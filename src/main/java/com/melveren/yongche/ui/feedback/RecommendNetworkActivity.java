/*
 * Collects a suggested station address and an optional reason, then sends both through
 * UserModel.feedbackNewNetwork. Only the address is checked; the reason is trimmed and may be sent
 * empty. A loading indicator covers the request until either callback dismisses it.
 */
package com.melveren.yongche.ui.feedback;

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
 * 推荐网点: the user suggests an address for a new station, with an optional reason. It is sent
 * with UserModel.feedbackNewNetwork (/v26/user/feedback-new-network); the screen closes on
 * success.
 */
public class RecommendNetworkActivity extends BaseActivity {

    private EditText addressInput, reasonInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_network);
        ((TextView) findViewById(R.id.title)).setText("推荐网点");
        addressInput = (EditText) findViewById(R.id.et_address);
        reasonInput = (EditText) findViewById(R.id.et_reason);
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

    /**
     * Validation happens before showLoading, so an empty address never reaches the network and
     * leaves no loading state behind.
     */
    private void submit() {
        String address = addressInput.getText().toString().trim();
        // Because of the trim above, an address of only spaces counts as empty.
        if (TextUtils.isEmpty(address)) {
            AppUtils.showToast("请填写推荐网点地址");
            return;
        }
        showLoading();
        UserModel.getInstance().feedbackNewNetwork(address, reasonInput.getText().toString().trim(), new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                dismissLoading();
                AppUtils.showToast("感谢您的推荐");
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
