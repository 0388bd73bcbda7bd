/*
 * Carries orderSn through a getter and setter, while orderNo is a public field.
 */
package com.melveren.yongche.model.response;

public class ResponseStartCharge {
    private String orderSn;
    public String orderNo;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
