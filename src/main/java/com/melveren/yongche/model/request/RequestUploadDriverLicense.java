/*
 * Carries the front and copy image values and an expire_date for a driver-license upload request.
 */
package com.melveren.yongche.model.request;

public class RequestUploadDriverLicense extends BaseRequest {
    private String driving_license_front_img;
    private String driving_license_copy_img;
    /**
     * expire_date is a plain String; no date format is parsed or checked here, so the caller
     * formats it before setting it.
     */
    private String expire_date;

    public void setDriving_license_front_img(String driving_license_front_img) {
        this.driving_license_front_img = driving_license_front_img;
    }

    public void setDriving_license_copy_img(String driving_license_copy_img) {
        this.driving_license_copy_img = driving_license_copy_img;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }
}
