/*
 * Screen side of changing the phone number: success/error pairs for the code request and for the
 * change itself, plus showing and dismissing a loading dialog around them.
 */
package com.melveren.yongche.ui.authority.view;

/**
 * Results of asking for a code and of changing the phone number, and the loading dialog.
 */
public interface ResetPhoneView {
    void requestVerificationSuccess();

    void requestVerificationError(String errMessage);

    void resetPhoneSuccess();

    void resetPhoneError(String errMessage);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
