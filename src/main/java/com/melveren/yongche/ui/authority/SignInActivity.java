/*
 * Signs a user in with a phone number and an SMS verification code. ButterKnife binds the views
 * and click methods. The get-code click asks UserModel for a code with this activity as the
 * callback, and success starts a Timer whose ticks SignInCountdownHandler turns into a 60-second
 * button countdown. The sign-in click checks input, clears the stored user and sends a
 * LoginRequest. On success it stores the user, token and phone, then either returns RESULT_OK to a
 * caller that asked for web view login or opens MainActivity. The application's loginIsTop flag is
 * true from onCreate until onDestroy.
 */
package com.melveren.yongche.ui.authority;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.melveren.yongche.R;
import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.LoginRequest;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */
public class SignInActivity extends BaseActivity implements ModelCallBack<String> {

    @BindView(R.id.et_phone) EditText phoneEdit;
    @BindView(R.id.iv_phone_icon_right) ImageView phoneCloseIcon;
    @BindView(R.id.tv_get_code) TextView codeText;
    @BindView(R.id.iv_code_icon_right) ImageView codeCloseIcon;
    @BindView(R.id.et_code) EditText codeEdit;
    @BindView(R.id.tv_signin) TextView signInText;
    @BindView(R.id.tv_protocol) TextView protocolText;

    /**
     * Created anew on each successful code request; cancelled when the countdown ends and again in
     * onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Seconds left on the get-code button. It is reset to 60 before each request and again when it
     * reaches zero.
     */
    private int countdown = 60;

    private SignInCountdownHandler countdownHandler = new SignInCountdownHandler(this);

    /**
     * Intent extra key; when true, a successful sign-in sets RESULT_OK and finishes instead of
     * opening MainActivity.
     */
    public static final String WEBVIEW_REQUEST_LOGIN = "web_request_login";

    /**
     * Keeps only a weak reference, so queued ticks after the activity is collected are dropped at
     * the null check.
     */
    public static class SignInCountdownHandler extends Handler {
        WeakReference<SignInActivity> activityRef;

        SignInCountdownHandler(SignInActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SignInActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // Example: the first tick turns 60 into 59 and shows "59秒". The sixtieth tick
                    // reaches 0, restores the yellow clickable "获取验证码" button and stops the timer.
                    activity.countdown--;
                    if (activity.countdown == 0) {
                        activity.codeText.setClickable(true);
                        activity.codeText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_rectangle_yellow_corner_shape));
                        activity.codeText.setText("获取验证码");
                        if (activity.timer != null) {
                            activity.timer.cancel();
                        }
                        activity.countdown = 60;
                    } else {
                        activity.codeText.setText(String.format(Locale.CANADA, "%d秒", activity.countdown));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        // Raised here and lowered in onDestroy, so the application can tell this screen is open.
        MainAppcation.getInstance().loginIsTop = true;

        initViews();
        initFocusListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the WEBVIEW_REQUEST_LOGIN check after sign-in reads the
        // newest launch.
        setIntent(intent);
        initViews();
    }

    private void initViews() {

        SpannableString spannableString = new SpannableString("未注册用户，登录时自动注册，且代表您已同意《用户协议》");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fdd000"));
        // Index 21 is where "《" starts, so only "《用户协议》", the last six of 27 characters, is
        // coloured.
        spannableString.setSpan(colorSpan, 21, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);

        // The phone number used last time
        String lastPhoneNumber = PrefsUtil.loadDecodedString("save_phone");
        // This value is written under "save_phone" after each successful sign-in, so the field is
        // prefilled with the last number used.
        if (!TextUtils.isEmpty(lastPhoneNumber)) {
            phoneEdit.setText(lastPhoneNumber);
            int phoneLen = lastPhoneNumber.length();
            // The cursor is moved to the end and the clear icon shown only for numbers of at most
            // 11 characters.
            if (phoneLen <= 11) {
                phoneEdit.setSelection(phoneLen);
                phoneCloseIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set close icon visibility while getting focus
     */
    private void initFocusListeners() {
        // phone number
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The clear icon is visible only while its field has focus, so it cannot clear a
                // field the user is not editing.
                if (hasFocus) {
                    phoneCloseIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneCloseIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        // verification code
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    codeCloseIcon.setVisibility(View.VISIBLE);
                } else {
                    codeCloseIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.iv_phone_icon_right)
    void clearPhoneEditText() {
        phoneEdit.setText("");
    }

    @OnClick(R.id.iv_code_icon_right)
    void clearCodeEditText() {
        codeEdit.setText("");
    }

    @OnClick(R.id.tv_get_code)
    void getVefificationCode() {
        String phone = phoneEdit.getText().toString();
        // Only emptiness is checked here. Full validation with PhoneUtils happens at sign-in.
        if (!TextUtils.isEmpty(phone)) {
            // Reset before the request, so a new countdown always starts from 60.
            countdown = 60;
            focusAndShowKeyboard(codeEdit);
            showLoading();
            //获取验证码
            UserModel.getInstance().signInGetCode(phone, this);
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback for signInGetCode only; the sign-in request uses its own anonymous callback.
     */
    @Override
    public void success(String data) {
        dismissLoading();
        // The button stays disabled until the handler's countdown reaches zero.
        codeText.setClickable(false);
        codeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_rectangle_gray_corner_shape));
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 10 ms and then every second. The task runs on the Timer's
        // thread and only posts to the handler.
        timer.scheduleAtFixedRate(timerTask, 10, 1000);
    }

    @Override
    public void error(int errorcode, String msg) {
        dismissLoading();
        AppUtils.showToast(msg);
    }

    @OnClick(R.id.tv_signin)
    void signIn() {

        String phone = phoneEdit.getText().toString();
        if (!PhoneUtils.isValidPhone(phone)) {
            Toast.makeText(SignInActivity.this, "请输入有效的电话号码！", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(SignInActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // clear history user data
        MainAppcation.getInstance().clearUser();

        showLoading();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setJpush_id(MainAppcation.getInstance().getJpush_id());//推送标识jpush_id
        loginRequest.setCode(code);//验证码
        loginRequest.setPhone(phone);
        loginRequest.setPhone_model(AppUtils.getDeviceModel());
        loginRequest.setPhone_system_version(AppUtils.getSystemVersion());
        loginRequest.setSa_device_id(StringUtil.valueOf(SensorsDataAPI.sharedInstance(this).getAnonymousId()));
        LatLng latLng = MainAppcation.getInstance().getMyLatLng();
        // Latitude and longitude are sent only when the application already knows a position;
        // otherwise they are left unset.
        if (latLng != null) {
            // 纬度，对应的实际字段名是userLat
            loginRequest.setUserLat(latLng.latitude);
            // 经度，对应的实际字段名是userLng
            loginRequest.setUserLng(latLng.longitude);
        }

        UserModel.getInstance().signIn(loginRequest, new ModelCallBack() {

            @Override
            public void success(Object obj) {
                // The request's callback is raw, so the result is cast to UserInfo here.
                UserInfo userInfo = (UserInfo) obj;
                handleSignInSuccess(userInfo);
            }

            @Override
            public void error(int errorcode, String msg) {
                dismissLoading();
                Toast.makeText(SignInActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            // Stores the user, the token (skipped when empty), analytics identity, big-customer
            // status and the phone used. It then notifies the login listener and SideBarFragment
            // (code 12) before leaving the screen.
            void handleSignInSuccess(UserInfo userInfo) {

                dismissLoading();
                MainAppcation.getInstance().saveUser(userInfo);

                //保存token
                String token = userInfo.getToken();
                if (!TextUtils.isEmpty(token)) {
                    PrefsUtil.save("token", token);
                }
                // sensor sdk login
                SensorsDataAPI.sharedInstance(SignInActivity.this).login(StringUtil.valueOf(userInfo.getUserId()));
                // 大客判断
                PrefsUtil.save("big_customer_status_info", Integer.valueOf(userInfo.getIsBigCustomerUser()));
                // Read back by initViews to prefill the phone field next time.
                PrefsUtil.save("save_phone", phone);
                ApplicationHelper.getInstance().getLoginListener().onLogin();
                MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);

                // judge if request finish by after login from webview
                if (getIntent().getBooleanExtra(WEBVIEW_REQUEST_LOGIN, false)) {
                    setResult(RESULT_OK);
                } else {
                    Intent intentMainActivity = new Intent(SignInActivity.this, MainActivity.class);
                    startActivity(intentMainActivity);
                }
                // Runs on both paths, so a web view caller receives RESULT_OK and is returned to.
                finish();
            }
        });
    }

    @OnClick(R.id.tv_protocol)
    void protocol() {
        // The web view activity reads the page address and screen title from the "url" and "title"
        // extras.
        Intent intent = new Intent(MainAppcation.getInstance(), CommentWebviewActivity.class);
        intent.putExtra("url", "https://api.rental.example:7101/v26/web/user-agreement?from=login");
        intent.putExtra("title", "用户协议");
        startActivity(intent);

    }

    /**
     * 弹出输入法
     *
     * @param editText
     */
    private void focusAndShowKeyboard(final EditText editText) {
        // Focusability is set in both modes first, because requestFocus returns false on a view
        // that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput is called only when the input method service was obtained.
        if (null != imm) {
            imm.showSoftInput(editText, 0);
        }
    }

    private void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state and is called only while the
            // input method is active. Any exception is printed and swallowed.
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainAppcation.getInstance().loginIsTop = false;
        // Cancelling the timer and its task stops further ticks from reaching the handler after
        // the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
