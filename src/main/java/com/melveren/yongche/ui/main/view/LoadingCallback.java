/*
 * Callbacks for car operations. Each result method receives a success flag together with a
 * payload, a code and a message, so one method serves both success and failure.
 */
package com.melveren.yongche.ui.main.view;

import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.ResponseCarStatus;

/**
 * Results of the car operations of a running short-rent order (status, seek, door, order money).
 * saveState() and restoreState() show and hide the loading state while an operation runs.
 */
public interface LoadingCallback {
    void onCarStatusResult(boolean isSuccess, ResponseCarStatus carStatus, int code, String msg);

    void onSeekCarResult(boolean isSuccess, Seek_carResponse seekCarResponse, int code, String msg);

    void onDoorResult(boolean isSuccess, String message, int code, String msg);

    void onOrderMoneyResult(boolean isSuccess, String response, int code, String msg);

    void saveState();

    void restoreState();
}
