/*
 * Carries carId as a String for a car-info request by id.
 */
package com.melveren.yongche.model.request;

public class NewGetCarInfoByIdRequest extends BaseRequest {
    private String carId;

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
