/*
 * Carries a rentType String for a city request; it stays null until setRentType is called.
 */
package com.melveren.yongche.model.request;

public class CityRequest extends BaseRequest {
    private String rentType;

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }
}
