package com.melveren.yongche.listener;

/**
 * The phone number and code verified in the first step of resetting the password. The fragment
 * calls onCodeVerified, which by default goes to onResetStep.
 */
public interface ResetStepListener {
    default void onCodeVerified(String phone, String code) {
        onResetStep(phone, code);
    }

    void onResetStep(String phone, String code);
}
