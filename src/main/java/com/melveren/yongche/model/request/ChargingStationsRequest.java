/*
 * Carries a cityId for a charging-stations request, which reads 0 until setCityId is called.
 */
package com.melveren.yongche.model.request;

public class ChargingStationsRequest extends BaseRequest {
    private int cityId;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
