/*
 * Carries orderSn, userId, returnType and six position-named values for returning a rental car,
 * each set through its own setter.
 */
package com.melveren.yongche.model.request;

public class SLRentReturnRequest extends BaseRequest {
    private String orderSn;
    private String userId;
    /**
     * returnType is a String, so it is set as text rather than as an int code.
     */
    private String returnType;
    /**
     * leftFront, rightFront, centerBack and other share their names with SLRentStartRequest, while
     * frontRow and backRow appear only here; any of them not set stays null.
     */
    private String leftFront;
    private String rightFront;
    private String centerBack;
    private String frontRow;
    private String backRow;
    private String other;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setLeftFront(String leftFront) {
        this.leftFront = leftFront;
    }

    public void setRightFront(String rightFront) {
        this.rightFront = rightFront;
    }

    public void setCenterBack(String centerBack) {
        this.centerBack = centerBack;
    }

    public void setFrontRow(String frontRow) {
        this.frontRow = frontRow;
    }

    public void setBackRow(String backRow) {
        this.backRow = backRow;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
