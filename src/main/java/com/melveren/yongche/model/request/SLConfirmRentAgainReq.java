/*
 * Carries the rent start and end times, orderSn and rentDays for confirming a rent-again order.
 */
package com.melveren.yongche.model.request;

public class SLConfirmRentAgainReq extends BaseRequest {
    private String rentStartTime;
    private String rentEndTime;
    private String orderSn;
    /**
     * rentDays is a boxed Integer, so it stays null when unset, and nothing here checks it against
     * the start and end times.
     */
    private Integer rentDays;

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setRentDays(Integer rentDays) {
        this.rentDays = rentDays;
    }
}
