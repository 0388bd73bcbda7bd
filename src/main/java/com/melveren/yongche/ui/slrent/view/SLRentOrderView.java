/*
 * Callbacks through which order logic drives an order screen: rendering order info, delivering
 * both return-car check responses, toggling a loading dialog, showing a coded message and
 * reporting a passed start check.
 */
package com.melveren.yongche.ui.slrent.view;

import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ReturnCarCheckResponse;
import com.melveren.yongche.model.response.SLRentOrderInfo;

public interface SLRentOrderView {
    void render(SLRentOrderInfo info);

    void returnCarFirstCheckResult(DataResp<ReturnCarCheckResponse> resp);

    void returnCarSecondCheckResult(DataResp<ReturnCarCheckResponse> resp);

    void showLoadingDialog();

    void dissmissLoadingDialog();

    void showToast(int code, String msg);

    void startUsingCheckPass();
}
