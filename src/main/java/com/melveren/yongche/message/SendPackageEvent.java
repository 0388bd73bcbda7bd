/*
 * Immutable event carrying one description string from the dialog, stored and returned unchanged.
 */
package com.melveren.yongche.message;

/**
 * The description of the package chosen in the reservation dialog.
 */
public class SendPackageEvent {
    private String desc;

    public SendPackageEvent(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
