/*
 * Immutable event carrying one integer action code, set in the constructor and read through
 * getAction.
 */
package com.melveren.yongche.message;

/**
 * Asks the use-car card to update; the action says what changed.
 */
public class UseCarUpdateEvent {
    private int action;

    public UseCarUpdateEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
