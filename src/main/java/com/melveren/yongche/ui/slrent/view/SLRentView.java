package com.melveren.yongche.ui.slrent.view;

import android.support.annotation.NonNull;

import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.LongRentPeriod;
import com.melveren.yongche.model.response.NearbyStation;
import com.melveren.yongche.model.response.SLRentCurrentOrder;

/**
 * Contract for the rent home screen. showRentPeriodError and hideAds are separate calls, each taking a
 * code and a message.
 */
public interface SLRentView {
    void showRentPeriodError(int code, String msg);

    void showAds(ADInfo info);

    void showRentPeriod(LongRentPeriod period);

    void showStation(NearbyStation nearbyStation);

    void showCurrentOrder(@NonNull SLRentCurrentOrder info);

    void hideAds(int code, String msg);

    void showLoading();
    void hideLoading();
    void hideCurrentOrder();
}
