package com.melveren.yongche.ui.slrent.view;

import android.support.annotation.NonNull;

import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.LongRentPeriod;
import com.melveren.yongche.model.response.NearbyStation;
import com.melveren.yongche.model.response.SLRentCurrentOrder;

/**
 * Contract for the rent home screen. showError and showFailure are separate calls, each taking a
 * code and a message.
 */
public interface SLRentView {
    void showError(int code, String msg);

    void showAd(ADInfo info);

    void showLongRentPeriod(LongRentPeriod period);

    void showNearbyStation(NearbyStation nearbyStation);

    void showCurrentOrder(@NonNull SLRentCurrentOrder info);

    void showFailure(int code, String msg);

    void showLoading();
    void dismissLoading();
    void showNoData();
}
