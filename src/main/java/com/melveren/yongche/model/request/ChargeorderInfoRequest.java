/*
 * Carries one orderSn for a charge-order info request, set through setOrderSn and never read back
 * by this class.
 */
package com.melveren.yongche.model.request;

public class ChargeorderInfoRequest extends BaseRequest {
    private String orderSn;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
