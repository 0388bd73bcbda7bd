/*
 * Carries sn and qrCodeResult for an equipment-detail request; each is set on its own, and either
 * may stay null.
 */
package com.melveren.yongche.model.request;

public class EquipmentDetailRequest extends BaseRequest {
    private String sn;
    private String qrCodeResult;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setQrCodeResult(String qrCodeResult) {
        this.qrCodeResult = qrCodeResult;
    }
}
