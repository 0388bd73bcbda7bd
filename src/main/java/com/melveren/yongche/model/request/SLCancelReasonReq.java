/*
 * Carries orderSn, the cancel type, a reason code, the reason text and a description for
 * cancelling an order, all as Strings.
 */
package com.melveren.yongche.model.request;

public class SLCancelReasonReq extends BaseRequest {
    private String orderSn;
    private String orderCancelType;
    /**
     * reasonCode and reason are separate fields, so a coded reason and its text are set
     * independently; description stays null if it is not given.
     */
    private String reasonCode;
    private String reason;
    private String description;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderCancelType(String orderCancelType) {
        this.orderCancelType = orderCancelType;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
