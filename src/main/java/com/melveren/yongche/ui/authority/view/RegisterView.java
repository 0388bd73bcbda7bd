/*
 * Two separate success/failure pairs, one for the SMS code request and one for the registration
 * call, so the screen can react to each step on its own.
 */
package com.melveren.yongche.ui.authority.view;

import com.melveren.yongche.model.response.UserInfo;

/**
 * Results of sending the SMS code and of registering.
 */
public interface RegisterView {
    void onCodeSent();

    void onSendCodeFailed(String error);

    void onRegisterSuccess(UserInfo userInfo);

    void onRegisterFailed(String error);
}
