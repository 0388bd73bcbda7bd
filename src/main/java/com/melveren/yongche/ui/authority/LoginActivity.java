/*
 * Login screen. It pre-fills the phone field from a saved preference and hands the phone and
 * password to a presenter. The presenter answers through the LoginView callbacks, which hide the
 * loading indicator and either open the main screen or show the error. Other taps go back, or open
 * the registration or forgotten-password screens.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.ForGetPasswordActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseView;
import com.melveren.yongche.presenter.authority.LoginPresenter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.authority.view.LoginView;
import com.melveren.yongche.ui.main.MainActivity;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseView, LoginView {
    private EditText phoneInput;
    private EditText passwordInput;
    private LoginPresenter presenter;

    /**
     * Intent extra key; a successful login sets it to true on the intent that starts MainActivity.
     */
    public static final String LOGIN_EXTRA = "login";

    public LoginActivity() {
        // The presenter is created in the constructor with this activity as its view, so it
        // already exists before onCreate and for every click.
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();

    }


    public void initViews() {
        Button denglu = (Button) findViewById(R.id.denglu);
        TextView zhuce = (TextView) findViewById(R.id.zhuce);
        ImageView back = (ImageView) findViewById(R.id.back);
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        TextView forget = (TextView) findViewById(R.id.forget);
        //初始化登录页面手机号
        String phone = PrefsUtil.getString("save_phone");
        // TextUtils.isEmpty is true for both null and "", so the field is only filled when a phone
        // number was actually stored under "save_phone".
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        back.setOnClickListener(this);
        denglu.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        forget.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests are cancelled on every pause, not only when the activity is destroyed, and this
        // is done before the analytics pause call.
        MainAppcation.getInstance().cancelRequests(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zhuce:
                // The intent is built with the application context, but it is started from this
                // activity, so the new screen goes onto this task.
                Intent intent = new Intent(MainAppcation.getInstance(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.denglu:
                // The loading indicator is shown first. Both onLoginSuccess and onLoginFailed
                // dismiss it, so it stays up until the presenter answers.
                showLoading();
                // The raw field text goes to the presenter without any checks here, including
                // empty strings.
                presenter.login(phoneInput.getText().toString(), passwordInput.getText().toString());
                break;
            case R.id.forget:
                Intent intent2 = new Intent(MainAppcation.getInstance(), ForGetPasswordActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onLoginSuccess(UserInfo response) {
        dismissLoading();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(LOGIN_EXTRA, true);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();

    }

    @Override
    public void onLoginFailed(String e) {
        dismissLoading();
        // On failure the page stays open with its inputs intact, so the user can correct them and
        // tap login again.
        AppUtils.showToast(e);
    }
}
