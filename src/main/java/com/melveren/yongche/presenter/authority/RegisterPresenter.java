/*
 * Handles two steps of registration. sendVerificationCode asks for a registration SMS code for a
 * valid phone. register checks agreement, phone, code and password in turn, then sends them with
 * the password encrypted. A reply carrying a user signs that user in at once: it stores the user,
 * the token if present and the phone, and notifies the login listener before the view. All
 * failures reach the view as a message through onSendCodeFailed or onRegisterFailed.
 */
package com.melveren.yongche.presenter.authority;

import android.text.TextUtils;

import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.tools.PasswordEncryptUtils;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.authority.view.RegisterView;

/**
 * Registration with phone, SMS code and password. The view shows its loading dialog before each
 * call, and every path ends in one view answer that hides it.
 */
public class RegisterPresenter extends BasePresenter {

    /**
     * Purpose of the SMS code sent by send-sms: 1 registration (the forgotten-password page sends
     * 2, the change-phone page 3, SMS sign-in none).
     */
    private static final int SMS_TYPE_REGISTER = 1;

    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * 获取验证码。Success starts the view's 60 s countdown.
     */
    public void sendVerificationCode(String phone) {
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.onSendCodeFailed("输入的手机号不正确,请重新输入");
            return;
        }
        // This uses the no-login SMS request. The text returned on success is ignored, and only
        // the fact of success reaches the view.
        UserModel.getInstance().requestVCodeNoLogin(phone, SMS_TYPE_REGISTER, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                view.onCodeSent();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                view.onSendCodeFailed(errorMsg);
            }
        });
    }

    /**
     * 注册
     *
     * @param agreed   是否同意用户协议
     * @param phone    手机号
     * @param code     短信验证码
     * @param password 明文密码，发送前加密
     */
    public void register(boolean agreed, final String phone, String code, String password) {
        // Checks run in this order; the first failing one is reported and nothing is sent.
        if (!agreed) {
            view.onRegisterFailed("请先阅读并同意用户协议");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.onRegisterFailed("输入的手机号不正确,请重新输入");
            return;
        }
        // Whitespace-only input is rejected too: "  " trims to empty. A code with spaces around it
        // passes and is sent trimmed.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            view.onRegisterFailed("验证码不能为空！");
            return;
        }
        // The password is trimmed only for this check. The untrimmed text is what gets encrypted
        // and sent, so " abc " and "abc" produce different passwords.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim())) {
            view.onRegisterFailed("密码不能为空！");
            return;
        }
        MainAppcation.getInstance().clearUser();
        UserModel.getInstance().register(phone, code.trim(), PasswordEncryptUtils.encrypt(password), new ModelCallBack<UserInfo>() {
            @Override
            public void success(UserInfo userInfo) {
                // A successful reply without a user is reported as a failure, so nothing is stored
                // and no listener runs.
                if (userInfo == null) {
                    view.onRegisterFailed("注册失败，请稍后重试");
                    return;
                }
                // A new account is signed in at once, with the same records as a login.
                MainAppcation.getInstance().saveUser(userInfo);
                String token = userInfo.getToken();
                if (!TextUtils.isEmpty(token)) {
                    PrefsUtil.save("token", token);
                }
                // Unlike the password login, no big-customer status is written after registering.
                PrefsUtil.save("save_phone", phone);
                ApplicationHelper.getInstance().getLoginListener().onLogin();
                view.onRegisterSuccess(userInfo);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                view.onRegisterFailed(errorMsg);
            }
        });
    }
}
