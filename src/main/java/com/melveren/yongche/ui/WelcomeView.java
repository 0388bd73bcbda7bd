/*
 * Callbacks the splash screen receives for the advertisement and app version requests, each in a
 * success and an error form.
 */
package com.melveren.yongche.ui;

import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.ResponseVersion;

public interface WelcomeView {
    void loadAdInfoSuccess(ADInfo result);

    void loadAdInfoError(int errorCode, String err);

    void loadAppVersionSuccess(ResponseVersion info);

    void loadAppVersionError(int errorCode, String err);
}
