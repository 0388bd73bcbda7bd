/*
 * Groups three untyped values, a connector id, a charge type and a user pin, on top of
 * BaseRequest. Each has its own setter and stays null until that setter runs, and nothing here
 * validates them or how they combine.
 */
package com.melveren.yongche.model.request;

/**
 * 开始充电
 */

public class Start_chargeRequest extends BaseRequest {

    private Object connectorId;
    private Object chargeType;
    private Object userPin;

    public Object getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Object connectorId) {
        this.connectorId = connectorId;
    }

    public Object getChargeType() {
        return chargeType;
    }

    public void setChargeType(Object chargeType) {
        this.chargeType = chargeType;
    }

    public Object getUserPin() {
        return userPin;
    }

    public void setUserPin(Object userPin) {
        this.userPin = userPin;
    }

}
