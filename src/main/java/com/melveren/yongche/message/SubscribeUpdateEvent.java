/*
 * Immutable event carrying one integer change type, fixed in the constructor and read through
 * getType.
 */
package com.melveren.yongche.message;

/**
 * Asks the reservation card to update; the type says what changed.
 */
public class SubscribeUpdateEvent {
    private int type;

    public SubscribeUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
