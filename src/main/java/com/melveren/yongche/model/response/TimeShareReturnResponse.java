/*
 * Carries a single orderSn string, read and written by a plain getter and setter.
 */
package com.melveren.yongche.model.response;

public class TimeShareReturnResponse {
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
