/*
 * Carries the parameters of a pre-charge check: a serial number plus two strings for how charging
 * is started and where the request comes from, on top of whatever BaseRequest holds.
 */
package com.melveren.yongche.model.request;

public class PreChargeCheckRequest extends BaseRequest {

    private String sn;

    private String chargeStartWay;

    private String chargeSource;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getChargeStartWay() {
        return chargeStartWay;
    }

    public void setChargeStartWay(String chargeStartWay) {
        this.chargeStartWay = chargeStartWay;
    }

    public String getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(String chargeSource) {
        this.chargeSource = chargeSource;
    }
}
