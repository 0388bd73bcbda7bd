/*
 * One cancellation reason with its code and display text, plus a mutable ischeck flag that starts
 * false. The getter is named isIscheck because the field name already begins with "is".
 */
package com.melveren.yongche.model.response;

public class CancelReserveReasons {
    private String cancelReasonCode;
    private String cancelReason;
    private boolean ischeck;

    public String getCancelReasonCode() {
        return cancelReasonCode;
    }

    public void setCancelReasonCode(String cancelReasonCode) {
        this.cancelReasonCode = cancelReasonCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
