/*
 * Current state of an order: position as latitude and longitude strings, plus currentMinute and
 * currentMoney as doubles. The coordinates stay as text, so a caller must parse them before using
 * them as numbers; the doubles default to 0 when unset.
 */
package com.melveren.yongche.model.response;

public class NowOrderStatusDTO {
    private String latitude;
    private String longitude;
    private double currentMinute;
    private double currentMoney;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(double currentMinute) {
        this.currentMinute = currentMinute;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }
}
