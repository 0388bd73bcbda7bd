/*
 * Carries car_sn and an int type for a car operation request; type reads 0 until it is set.
 */
package com.melveren.yongche.model.request;

public class NewCarOperationRequest extends BaseRequest {
    private String car_sn;
    private int type;

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public void setType(int type) {
        this.type = type;
    }
}
