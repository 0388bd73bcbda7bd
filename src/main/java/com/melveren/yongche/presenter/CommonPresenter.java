/*
 * Loads the splash-screen advertisement and the latest app version for the welcome screen. Each
 * request goes through the CommonModel singleton, and its callback forwards the result to the
 * matching WelcomeView success or error method. Success payloads arrive as Object and are cast to
 * ADInfo or ResponseVersion, so the model must deliver exactly those types.
 */
package com.melveren.yongche.presenter;

import android.support.annotation.NonNull;

import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.ResponseVersion;
import com.melveren.yongche.tools.NetworkUtils;
import com.melveren.yongche.ui.WelcomeView;

public class CommonPresenter {

    /**
     * This is the screen that receives every result. It is set once in the constructor and never
     * replaced or cleared.
     */
    private WelcomeView view;

    public CommonPresenter(WelcomeView view) {
        this.view = view;
    }
    public void loadAdInfo(int position,String startTime){
        // Connectivity is checked first, so an offline device gets error -406 on the view at once
        // and no request is sent.
        if (!NetworkUtils.isConnected()) {
            view.loadAdInfoError(-406, "网络连接失败");
            return;
        }
        // position and startTime are passed to the model unchanged. The anonymous callback casts
        // the data and hands it straight to the view.
        CommonModel.getInstance().getAdInfoForScreen(position, startTime, new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                handleAdInfo((ADInfo) data);
            }

            public void handleAdInfo(@NonNull ADInfo data) {
               view.loadAdInfoSuccess(data);
            }

            @Override
            public void error(int errorCode, String msg) {
                view.loadAdInfoError(errorCode, msg);
            }
        });
    }

    /**
     * This request is sent without a connectivity check. Every outcome comes back only through the
     * model callback.
     */
    public void loadAppVersion() {
        CommonModel.getInstance().getAppVersion(new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                handleVersion((ResponseVersion) data);
            }

            public void handleVersion(@NonNull ResponseVersion data) {
                view.loadAppVersionSuccess(data);
            }

            @Override
            public void error(int errorCode, String msg) {
                view.loadAppVersionError(errorCode, msg);
            }
        });
    }


}
