/*
 * Immutable event holding the planned route's distance as a double, fixed when it is constructed.
 */
package com.melveren.yongche.message;

/**
 * Distance of the route planned to the selected station.
 */
public class RoutePlanEvent {
    private double distance;

    public RoutePlanEvent(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
