/*
 * Set-only car id and area code, read back only through reflection such as JSON serialization.
 */
package com.melveren.yongche.model.h5;

public class CarBillingInfo {
    private String carId;
    private String areaCode;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
