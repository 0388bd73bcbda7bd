/*
 * Carries orderSn and payDetailSn for a re-rent payment; the two are set separately, and either
 * may stay null.
 */
package com.melveren.yongche.model.request;

public class ReRentPayRequest extends BaseRequest {
    private String orderSn;
    private String payDetailSn;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayDetailSn(String payDetailSn) {
        this.payDetailSn = payDetailSn;
    }
}
