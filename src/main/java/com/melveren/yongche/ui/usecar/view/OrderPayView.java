/*
 * Callbacks for the order payment screen. The two load results carry a code and a message beside
 * the response object, while payOrderResult gets the whole DataResp.
 */
package com.melveren.yongche.ui.usecar.view;

import com.melveren.yongche.model.response.CouponsCountResponse;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;

/**
 * Results of loading the order money and the coupon count and of paying, and the loading dialog.
 */
public interface OrderPayView {
    void getUserOrderMoneyResult(int code, String msg, ResponseUserOrderMoney result);

    void getUserCouponsCount(int code, String msg, CouponsCountResponse result);

    void payOrderResult(DataResp<String> result);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
