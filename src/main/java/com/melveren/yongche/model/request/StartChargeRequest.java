/*
 * Carries the parameters for starting a charge, with the same three string fields as the
 * pre-charge check request; each setter stores its value as given, null included, with no check.
 */
package com.melveren.yongche.model.request;

public class StartChargeRequest extends BaseRequest {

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
