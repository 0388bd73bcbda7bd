/*
 * Set-only pair of order serials, one for the car use and one for the charge, read back through
 * reflection; an unset one stays null.
 */
package com.melveren.yongche.model.h5;

public class ShortTimeChargeBean {
    private String shortTimeUseCarOrderSn;
    private String chargeOrderSn;

    public void setShortTimeUseCarOrderSn(String shortTimeUseCarOrderSn) {
        this.shortTimeUseCarOrderSn = shortTimeUseCarOrderSn;
    }

    public void setChargeOrderSn(String chargeOrderSn) {
        this.chargeOrderSn = chargeOrderSn;
    }
}
