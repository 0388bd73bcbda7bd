/*
 * Checks the phone and password locally, then sends the phone and the encrypted password through
 * UserModel. A reply that carries a user is stored: the user, the token, the big-customer flag and
 * the phone. The app-wide login listener is then notified, and only after that is the view told.
 * Every failure, local or remote, reaches onLoginFailed as a message, and any earlier stored user
 * is cleared once the local checks pass.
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
import com.melveren.yongche.ui.authority.view.LoginView;

/**
 * Password login. The view shows its loading dialog before calling login and hides it in either
 * answer, so every path here ends in exactly one of onLoginSuccess or onLoginFailed.
 */
public class LoginPresenter extends BasePresenter {

    private LoginView view;

    public LoginPresenter(LoginView view) {
        // Built in the activity's constructor, so the view has no layout yet.
        this.view = view;
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 明文密码，发送前加密（与重置密码相同）
     */
    public void login(final String phone, String password) {
        // Local checks run first; the first failing one is reported and nothing is sent.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.onLoginFailed("输入的手机号不正确,请重新输入");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.onLoginFailed("密码不能为空！");
            return;
        }
        // A stored user from an earlier session must not survive a new login.
        MainAppcation.getInstance().clearUser();
        // Only the password is encrypted; the phone goes out exactly as typed, already checked by
        // isPhoneNumber.
        UserModel.getInstance().login(phone, PasswordEncryptUtils.encrypt(password), new ModelCallBack<UserInfo>() {
            @Override
            public void success(UserInfo userInfo) {
                // A successful reply with no user still counts as a failed login, so nothing is
                // saved and the login listener is not called.
                if (userInfo == null) {
                    view.onLoginFailed("登录失败，请稍后重试");
                    return;
                }
                // The same records as the SMS sign-in: user, token, big-customer state and the
                // phone the login page pre-fills next time.
                MainAppcation.getInstance().saveUser(userInfo);
                String token = userInfo.getToken();
                // An empty or null token leaves the "token" entry unwritten rather than saving an
                // empty value.
                if (!TextUtils.isEmpty(token)) {
                    PrefsUtil.save("token", token);
                }
                PrefsUtil.save("big_customer_status_info", Integer.valueOf(userInfo.getIsBigCustomerUser()));
                PrefsUtil.save("save_phone", phone);
                // The listener runs before the view's callback, so app-wide state has reacted to
                // the login before the screen moves on.
                ApplicationHelper.getInstance().getLoginListener().onLogin();
                view.onLoginSuccess(userInfo);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                view.onLoginFailed(errorMsg);
            }
        });
    }
}
