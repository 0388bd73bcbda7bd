/*
 * Registration screen. The create button is only live while the agreement is accepted and the
 * phone, code and password fields are all non-blank. Requesting a code goes through the presenter;
 * when onCodeSent fires, a Timer posts one message per second to a handler that counts a 60-second
 * lockout down on the code button. Registering passes the agreement flag and the three fields to
 * the presenter, and on success opens the main screen with EXTRA_HAS_AUTHERY set.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.R;
import com.melveren.yongche.app.ApiUrls;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseView;
import com.melveren.yongche.presenter.authority.RegisterPresenter;
import com.melveren.yongche.util.CountdownHandler;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.http.HandlerCallbacks;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.authority.view.RegisterView;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.WebActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, BaseView, RegisterView {
    /**
     * Intent extra key; it is set to true on the intent that starts MainActivity after
     * registration succeeds.
     */
    public static final String EXTRA_HAS_AUTHERY = "has_authery";

    private Timer timer;
    /**
     * Seconds left in the code lockout. It is decremented by the handler callback and set back to
     * 60 when it reaches zero.
     */
    private int countdown = 60;
    private ImageView agreementImage;
    private TextView createButton;
    private ImageView passwordToggle;
    private CountdownHandler countdownHandler;
    private TextView codeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;

    private boolean passwordVisible;
    /**
     * Starts false, and initViews never gives the create button a listener, so the button does
     * nothing until updateCreateButton sees this flag turned on.
     */
    private boolean agreed;
    private RegisterPresenter registerPresenter;

    public RegisterActivity() {
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    public void initViews() {
        createButton = (TextView) findViewById(R.id.chuangjian);
        codeButton = (TextView) findViewById(R.id.getyanzhengma);
        TextView loginButton = (TextView) findViewById(R.id.denglu);
        ImageView back = (ImageView) findViewById(R.id.back);
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.et_verification_code);
        passwordInput = (EditText) findViewById(R.id.password);
        TextView agreement = (TextView) findViewById(R.id.url);

        agreementImage = (ImageView) findViewById(R.id.img);
        passwordToggle = (ImageView) findViewById(R.id.isvisable);

        //获取验证码button背景颜色
        codeButton.setBackgroundResource(R.drawable.verification_code_background_yellow);
        codeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        back.setOnClickListener(this);
        //用户协议
        agreement.setOnClickListener(this);
        agreementImage.setOnClickListener(this);

        // Each message from the timer task lowers countdown by one and shows it. Starting from 60,
        // the first tick shows "59秒" and the sixtieth shows 0, which triggers the reset below.
        countdownHandler = new CountdownHandler(new HandlerCallbacks.HandlerCallback() {
            @Override
            public void handleMessage(Message message) {
                countdown--;
                codeButton.setText(String.format(Locale.CANADA, "%d秒", countdown));
                if (countdown == 0) {
                    codeButton.setClickable(true);
                    codeButton.setBackgroundResource(R.drawable.verification_code_background_yellow);
                    codeButton.setText("点击重新获取验证码");
                    countdown = 60;
                    // Cancelling stops the ticks, so the next code request must create a new Timer
                    // in onCodeSent.
                    timer.cancel();
                }
            }

        });

        // A single watcher is shared by the three inputs, so any edit in any of them re-evaluates
        // the create button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateCreateButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };


        codeInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
        phoneInput.addTextChangedListener(watcher);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 更新创建按钮
    protected void updateCreateButton() {

        // Blank means empty after trim. For example, with the agreement accepted, a phone field
        // holding only "   " still keeps the button disabled.
        if (agreed &&
                !codeInput.getText().toString().trim().equals("")
                && !passwordInput.getText().toString().trim().equals("") &&
                !phoneInput.getText().toString().trim().equals("")) {
            createButton.setBackgroundResource(R.drawable.onclickbackground1);
            createButton.setTextColor(Color.parseColor("#3c3c3c"));
            createButton.setOnClickListener(this);
        } else {
            createButton.setBackgroundResource(R.drawable.myborder);
            createButton.setTextColor(Color.parseColor("#ffffff"));
            // Removing the listener is what actually disables the button; the background and text
            // colour only change how it looks.
            createButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:                         // 返回按钮
                finish();
                break;
            case R.id.img:                          //协议同意按钮
                agreed = !agreed;
                updateAgreementImage();
                // Toggling the agreement changes no text, so the watcher never fires; the button
                // state has to be refreshed here by hand.
                updateCreateButton();
                break;
            case R.id.denglu:                          //登录按钮
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.getyanzhengma:                   //获取验证码
                showLoading();
                // The loading indicator is dismissed by onSendCodeFailed or onCodeSent, whichever
                // callback the presenter makes.
                registerPresenter.sendVerificationCode(phoneInput.getText().toString());
                break;
            case R.id.isvisable:                        //密码显示或者隐藏
                passwordVisible = !passwordVisible;
                // The input type switches between a visible-password variation and a masked text
                // password, while the eye icon changes to match.
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.sign_icon_xianshi);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordToggle.setImageResource(R.drawable.sign_icon_yincang);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.chuangjian:                       // 创建按钮
                showLoading();
                // The agreement flag goes to the presenter together with the raw text of the three
                // fields.
                registerPresenter.register(agreed, phoneInput.getText().toString(), codeInput.getText().toString(), passwordInput.getText().toString());
                break;
            case R.id.url:                              //用户协议
                Intent intent1 = new Intent(MainAppcation.getInstance(), WebActivity.class);
                // WebActivity reads the page address from the "url" extra and its heading from the
                // "title" extra.
                intent1.putExtra("url", ApiUrls.USER_AGREEMENT_URL);
                intent1.putExtra("title", "用户协议");
                startActivity(intent1);
                break;
        }
    }

    private void updateAgreementImage() {
        // The image shown is tex_nor when agreed is true and tex_sel when it is false.
        if (agreed) {
            agreementImage.setImageResource(R.drawable.tex_nor);
        } else {
            agreementImage.setImageResource(R.drawable.tex_sel);
        }
    }

    @Override
    public void onSendCodeFailed(String e) {
        dismissLoading();
        AppUtils.showToast(e);
    }


    @Override
    public void onRegisterSuccess(UserInfo response) {
        dismissLoading();
        Intent intent = new Intent(MainAppcation.getInstance(), MainActivity.class);
        intent.putExtra(EXTRA_HAS_AUTHERY, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        // Making the button unclickable during the countdown blocks a second request, and with it
        // a second Timer, until the handler re-enables it at zero.
        codeButton.setClickable(false);
        timer = new Timer();
        // The first tick comes after 10 ms and then every 1000 ms. The task only sends an empty
        // message; all the view updates happen in the handler callback.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        }, 10, 1000);
        // This background stays on during the countdown and is replaced by the yellow one when it
        // reaches zero.
        codeButton.setBackgroundResource(R.drawable.myborder4);
    }


    @Override
    public void onRegisterFailed(String e) {
        dismissLoading();
        AppUtils.showToast(e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so no more messages reach the handler after the
        // activity is destroyed. timer is null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }


}
