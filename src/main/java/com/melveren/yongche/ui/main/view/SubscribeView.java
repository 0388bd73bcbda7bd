/*
 * Callbacks for a reservation screen. Reservation success and failure arrive through separate
 * methods, and so do the authorization status and user errors.
 */
package com.melveren.yongche.ui.main.view;

import com.melveren.yongche.model.response.SubscribeCarOrderWrapper;
import com.melveren.yongche.model.response.UserInfoCheckStatus;

/**
 * Results of reserving a car and of the user's authorization check, and the loading state.
 */
public interface SubscribeView {
    void showLoading();

    void hideLoading();

    void onSubscribeResult(SubscribeCarOrderWrapper wrapper);

    void onSubscribeError(int errCode, String errMsg);

    void onAuthStatus(UserInfoCheckStatus status);

    void onUserError(int errCode, String errMsg);
}
