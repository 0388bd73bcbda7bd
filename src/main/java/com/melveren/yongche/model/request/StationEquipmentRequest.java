/*
 * Carries stationId as a String for a station-equipment request.
 */
package com.melveren.yongche.model.request;

public class StationEquipmentRequest extends BaseRequest {
    private String stationId;

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
