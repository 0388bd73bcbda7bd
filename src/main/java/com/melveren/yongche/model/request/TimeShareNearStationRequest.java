/*
 * Request body for stations near a latitude/longitude pair, with a flag choosing whether casual
 * stations are included. Any value left unset stays at 0.0 or false.
 */
package com.melveren.yongche.model.request;

public class TimeShareNearStationRequest extends BaseRequest {
    private double latitude;
    private double longitude;
    private boolean withCasualStation;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setWithCasualStation(boolean withCasualStation) {
        this.withCasualStation = withCasualStation;
    }
}
