/*
 * Immutable single-flag event: true means the outside payment succeeded and false means it did
 * not.
 */
package com.melveren.yongche.message;

/**
 * Result of a payment made outside the screen (e.g. in the WeChat pay activity).
 */
public class PayMessage {
    private boolean ok;

    public PayMessage(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
