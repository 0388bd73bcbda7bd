/*
 * Immutable carrier of one route distance as a double, set at construction and returned unchanged.
 */
package com.melveren.yongche.message;

/**
 * Distance of the route planned to the selected place.
 */
public class PoiRoutePlanEvent {
    private double distance;

    public PoiRoutePlanEvent(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
