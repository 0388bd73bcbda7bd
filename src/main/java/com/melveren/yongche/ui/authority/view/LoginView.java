/*
 * Implemented by the login screen so the login logic can report its outcome without depending on
 * the Activity.
 */
package com.melveren.yongche.ui.authority.view;

import com.melveren.yongche.model.response.UserInfo;

/**
 * Results of logging in with phone and password.
 */
public interface LoginView {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String error);
}
