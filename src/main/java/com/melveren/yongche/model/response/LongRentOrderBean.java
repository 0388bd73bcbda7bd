/*
 * Carries a long-rent order's car fields, mostly as public fields read directly; only endurance is
 * private, behind its getter and setter, and Serializable lets it travel in a Bundle.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class LongRentOrderBean implements InterFaceLongRentOrderAble, Serializable {
    public String order_id;
    public String car_id;
    public String car_number;
    public String car_genre_name;
    public int car_seat;
    public double dianLiang;
    private double endurance;
    public int long_rent_alert;
    public int long_rent_alert_days;
    public int is_support_car_door;

    public double getEndurance() {
        return endurance;
    }

    public void setEndurance(double endurance) {
        this.endurance = endurance;
    }
}
