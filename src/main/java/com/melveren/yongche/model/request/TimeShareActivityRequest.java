/*
 * Request body that narrows an activity query to one car model and one city, both given by int id.
 */
package com.melveren.yongche.model.request;

public class TimeShareActivityRequest extends BaseRequest {
    private int carModelId;
    private int cityId;

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
