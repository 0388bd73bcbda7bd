/*
 * Reports whether a charging order is in progress, together with an order number. The two fields
 * are set independently, so orderSn can be null whatever the flag says.
 */
package com.melveren.yongche.model.response;

public class ChargingCurrentOrder {
    private boolean hasProcessing;
    private String orderSn;

    public boolean isHasProcessing() {
        return hasProcessing;
    }

    public void setHasProcessing(boolean hasProcessing) {
        this.hasProcessing = hasProcessing;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
