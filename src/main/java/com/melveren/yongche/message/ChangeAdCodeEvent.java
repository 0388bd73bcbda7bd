/*
 * Immutable event holding one int flag. The constructor stores whatever it is given, so receivers
 * compare it against the known menu ids.
 */
package com.melveren.yongche.message;

/**
 * The map moved into the area of a service; the flag is the service's menu id (R.id.fenshi, R.id.chongdian).
 */
public class ChangeAdCodeEvent {
    private int flagStatus;

    public ChangeAdCodeEvent(int flagStatus) {
        this.flagStatus = flagStatus;
    }

    public int getFlagStatus() {
        return flagStatus;
    }
}
