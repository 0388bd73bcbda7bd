/*
 * Single callback that hands over the phone number and code once the code is verified.
 */
package com.melveren.yongche.listener;

/**
 * The phone number and code verified in the first step of resetting the password. The fragment
 * calls onCodeVerified.
 */
public interface ResetStepListener {
    void onCodeVerified(String phone, String code);
}
