/*
 * Set-only parking type and station serial; parkingType stays 0 unless set, and both are read
 * through reflection.
 */
package com.melveren.yongche.model.h5;

public class ParkParam {
    private int parkingType;
    private String stationSn;

    public void setParkingType(int parkingType) {
        this.parkingType = parkingType;
    }

    public void setStationSn(String stationSn) {
        this.stationSn = stationSn;
    }
}
