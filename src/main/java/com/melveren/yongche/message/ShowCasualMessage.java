/*
 * Immutable event wrapping one tip string, set at construction and returned by getTip.
 */
package com.melveren.yongche.message;

/**
 * A tip to show about returning the car to a casual station.
 */
public class ShowCasualMessage {
    private String tip;

    public ShowCasualMessage(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
