/*
 * Live charging state exposing getters for status, station name, total power and total money only.
 * soc, startTime and duration are stored but have no accessor here.
 */
package com.melveren.yongche.model.response;

public class CharingState {
    private String status;
    private String stationName;
    private double totalPower;
    private double totalMoney;
    private long soc;
    private long startTime;
    private long duration;

    public String getStatus() {
        return status;
    }

    public String getStationName() {
        return stationName;
    }

    public double getTotalPower() {
        return totalPower;
    }

    public double getTotalMoney() {
        return totalMoney;
    }
}
