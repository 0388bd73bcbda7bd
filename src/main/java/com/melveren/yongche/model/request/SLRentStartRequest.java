/*
 * Carries orderSn and four position-named values, leftFront, rightFront, centerBack and other, for
 * starting a rental.
 */
package com.melveren.yongche.model.request;

public class SLRentStartRequest extends BaseRequest {
    private String orderSn;
    /**
     * Each value is set on its own, and any that is not set stays null; none of them is checked
     * here.
     */
    private String leftFront;
    private String rightFront;
    private String centerBack;
    private String other;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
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

    public void setOther(String other) {
        this.other = other;
    }
}
