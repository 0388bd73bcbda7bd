/*
 * Carries stationId for presetting a return station, and it reads 0 until set.
 */
package com.melveren.yongche.model.request;

public class PresetReturnStationRequest extends BaseRequest {
    private int stationId;

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }
}
