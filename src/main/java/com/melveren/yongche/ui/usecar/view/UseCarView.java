/*
 * Callbacks for the current short-rent order screen. Each result comes with a code or success flag
 * and a message, except checkInNearestNetworkResult, which gets the whole DataResp.
 */
package com.melveren.yongche.ui.usecar.view;

import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CurrentOrder;
import com.melveren.yongche.model.response.DataResp;

/**
 * Results of the operations on the current short-rent order and its car, and the loading state.
 */
public interface UseCarView {
    void getNowCarOrderResult(int code, String msg, CurrentOrder currentOrder);

    void getCarInfoResult(int code, String msg, CarInfo carInfo);

    /**
     * Gets both a success flag and an error code, so failure details arrive separately from the
     * outcome.
     */
    void seekCarResult(boolean success, Seek_carResponse data, int errorCode, String msg);

    void cancelSubscribeResult(boolean isSuccess, String msg);

    void checkInNearestNetworkResult(DataResp<String> dataResp);

    void showLoadingUI();

    void dismissLoadingUI();
}
