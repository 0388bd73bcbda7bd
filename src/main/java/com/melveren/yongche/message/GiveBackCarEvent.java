/*
 * Mutable event whose order id stays null until setOrderId is called, so receivers should expect
 * null.
 */
package com.melveren.yongche.message;

/**
 * Asks to return the car of the given short-rent order.
 */
public class GiveBackCarEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
