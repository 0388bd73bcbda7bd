/*
 * Driven by TimeShareOrderDetailPresenter, which calls loadOrderError with -1 for an empty order
 * number and renderTip with null when the tips request fails.
 */
package com.melveren.yongche.ui.timeshare.view;

import com.melveren.yongche.model.response.TimeShareOrderInfo;

import java.util.ArrayList;

/**
 * Results of loading a time-share order and its tips, and the loading dialog.
 */
public interface TimeShareOrderView {
    void loadOrderSuccess(TimeShareOrderInfo orderInfo);

    void loadOrderError(int errorCode, String errorMessage);

    void renderTip(ArrayList<String> tips);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showToast(String message);
}
