/*
 * Immutable event carrying one integer operation code, set in the constructor and read back
 * through getEventType.
 */
package com.melveren.yongche.message;

/**
 * An operation chosen on a car card (find car, navigate, return car, cancel ...).
 */
public class OperatingCarEventWrapper {
    private int eventType;

    public OperatingCarEventWrapper(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
