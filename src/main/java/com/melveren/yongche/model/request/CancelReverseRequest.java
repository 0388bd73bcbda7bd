/*
 * Adds the order serial, cancel reason code and text, a description and images to the common
 * request fields; all are set-only.
 */
package com.melveren.yongche.model.request;

public class CancelReverseRequest extends BaseRequest {
    private String orderSn;
    private String cancelReasonCode;
    private String cancelReason;
    private String cancelDescription;
    /**
     * Images travel as one string, so several must be joined into it by the caller.
     */
    private String images;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setCancelReasonCode(String cancelReasonCode) {
        this.cancelReasonCode = cancelReasonCode;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelDescription(String cancelDescription) {
        this.cancelDescription = cancelDescription;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
