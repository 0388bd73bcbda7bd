/*
 * Names a station by stationName and stationSn within a city. cityId is a boxed Integer, so it
 * stays null when unset, and unboxing getCityId() into an int would then throw a
 * NullPointerException.
 */
package com.melveren.yongche.model.response;

public class NearbyStation {
    private Integer cityId;
    private String stationName;
    private String stationSn;

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationSn() {
        return stationSn;
    }

    public void setStationSn(String stationSn) {
        this.stationSn = stationSn;
    }
}
