/*
 * Carries one charging order number, which is written only through its setter and never read back
 * here.
 */
package com.melveren.yongche.model.request;

public class StopChargeRequest extends BaseRequest {
    private String orderSn;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
