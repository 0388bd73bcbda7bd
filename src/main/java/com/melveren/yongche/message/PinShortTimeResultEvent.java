/*
 * Immutable pair of a success flag and an error code. The constructor accepts any combination, so
 * the code is read only when ok is false.
 */
package com.melveren.yongche.message;

/**
 * Result of a short-rent order confirmed with the PIN, with the error code when it failed.
 */
public class PinShortTimeResultEvent {
    private boolean ok;
    private int errCode;

    public PinShortTimeResultEvent(boolean ok, int errCode) {
        this.ok = ok;
        this.errCode = errCode;
    }

    public boolean isOk() {
        return ok;
    }

    public int getErrCode() {
        return errCode;
    }
}
