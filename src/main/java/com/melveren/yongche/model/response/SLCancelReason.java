/*
 * Pairs a reasonCode with its reason text, both strings held through plain accessors.
 */
package com.melveren.yongche.model.response;

public class SLCancelReason {
    private String reasonCode;
    private String reason;

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
