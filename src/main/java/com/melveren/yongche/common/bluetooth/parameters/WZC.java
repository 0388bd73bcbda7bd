/*
 * Mutable bean that the caller fills and passes in a Param. The controller keeps the reference and
 * reads the MAC when connecting, the PIN after service discovery and the security code for each
 * command, so setter calls made after init take effect on the next connect or task.
 */
package com.melveren.yongche.common.bluetooth.parameters;

import android.app.Activity;

/**
 * Connection data of a rent car's Bluetooth box, as the order's bound car gives it: the box's MAC
 * address, the PIN that opens a session and the security code that signs door commands. The owner
 * is the screen that uses the connection (it is asked to switch Bluetooth on).
 */
public class WZC {

    /**
     * Upper-cased by the controller before use, so lower-case hex is accepted.
     */
    private String macAdress;
    private String pinCode;
    private String securityCode;
    /**
     * May be null; the controller then connects with the application context and shows no enable
     * prompt.
     */
    private Activity owner;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public Activity getOwner() {
        return owner;
    }

    public void setOwner(Activity owner) {
        this.owner = owner;
    }
}
