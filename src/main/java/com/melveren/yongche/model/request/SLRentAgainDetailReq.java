/*
 * Carries orderSn, the rent start and end times and rentDays for a rent-again detail request;
 * these are the same values SLConfirmRentAgainReq carries.
 */
package com.melveren.yongche.model.request;

public class SLRentAgainDetailReq extends BaseRequest {
    private String orderSn;
    private String rentStartTime;
    private String rentEndTime;
    /**
     * rentDays is a boxed Integer that stays null when it is not set, while the time fields stay
     * null Strings.
     */
    private Integer rentDays;

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public void setRentDays(Integer rentDays) {
        this.rentDays = rentDays;
    }
}
