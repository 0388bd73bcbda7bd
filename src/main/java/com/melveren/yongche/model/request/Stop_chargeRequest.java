/*
 * Pairs a connector id with an order number on top of BaseRequest; both are untyped, both stay
 * null until set, and neither setter checks its value.
 */
package com.melveren.yongche.model.request;

/**
 * 停止充电
 */

public class Stop_chargeRequest extends BaseRequest {

    private Object connectorId;
    private Object orderNo;

    public Object getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Object connectorId) {
        this.connectorId = connectorId;
    }

    public Object getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Object orderNo) {
        this.orderNo = orderNo;
    }

}
