/*
 * Holds the car id and plate of an enterprise order; being Serializable lets
 * BigCustomerRentcarFragment put it in its arguments Bundle and read it back.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class BigCustomerOrderBean implements InterFaceBigCustomerOrderBeanAble, Serializable {
    private String carId;
    private String carNumber;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
