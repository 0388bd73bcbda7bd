/*
 * Current order summary as an int order type plus a short-time order kept as one String. This
 * class does not parse that String.
 */
package com.melveren.yongche.model.response;

public class CurrentOrder {
    private int orderType;
    private String shortTimeOrderString;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getShortTimeOrderString() {
        return shortTimeOrderString;
    }

    public void setShortTimeOrderString(String shortTimeOrderString) {
        this.shortTimeOrderString = shortTimeOrderString;
    }
}
