/*
 * Request body for the cars at one station. Latitude and longitude are boxed Doubles, so they can
 * stay null, while the int station id defaults to zero.
 */
package com.melveren.yongche.model.request;

public class TimeShareStationCarsRequest extends BaseRequest {
    private int stationId;
    private Double latitude;
    private Double longitude;

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
