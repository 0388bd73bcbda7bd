/*
 * Carries one car serial number, which is set here but never read.
 */
package com.melveren.yongche.model.request;

public class TSHandCarRequest extends BaseRequest {
    private String carSn;

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }
}
