/*
 * Read-only order-info text, filled through reflection such as JSON parsing.
 */
package com.melveren.yongche.model.h5;

public class ZFBPayBean {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
