/*
 * Read-only order serial number, filled through reflection such as JSON parsing.
 */
package com.melveren.yongche.model.h5;

public class OrderExtra {
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }
}
