/*
 * Carries carSn for a car-info lookup; it stays null until setCarSn is called.
 */
package com.melveren.yongche.model.request;

public class GetCarInfoBySnRequest extends BaseRequest {
    private String carSn;

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }
}
