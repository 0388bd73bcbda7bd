/*
 * Carries one time-share order number, which is written only through its setter.
 */
package com.melveren.yongche.model.request;

public class TimeShareOrderSnRequest extends BaseRequest {
    private String orderSn;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
