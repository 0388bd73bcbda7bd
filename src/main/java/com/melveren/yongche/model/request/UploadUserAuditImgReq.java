/*
 * Request body for the identity audit upload: identity number, name and address, four image values
 * and a licence expiry. Only the four image fields have getters, so code outside this class can
 * read back those values but not the identity text or the expiry. Every value is a String with no
 * checks, so null or empty input passes through unchanged.
 */
package com.melveren.yongche.model.request;

public class UploadUserAuditImgReq extends BaseRequest {
    private String identity;
    private String identity_name;
    private String identity_address;
    /**
     * The four image fields are the only ones with both getter and setter, and each keeps exactly
     * the String that was set.
     */
    private String identity_front_img;
    private String driving_licence_front_img;
    private String driving_licence_counterpart_img;
    private String people_and_identity_img;
    /**
     * The expiry is kept as a raw String, and no date format is enforced here.
     */
    private String driving_license_expire;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public void setIdentity_address(String identity_address) {
        this.identity_address = identity_address;
    }

    public String getIdentity_front_img() {
        return identity_front_img;
    }

    public void setIdentity_front_img(String identity_front_img) {
        this.identity_front_img = identity_front_img;
    }

    public String getDriving_licence_front_img() {
        return driving_licence_front_img;
    }

    public void setDriving_licence_front_img(String driving_licence_front_img) {
        this.driving_licence_front_img = driving_licence_front_img;
    }

    public String getDriving_licence_counterpart_img() {
        return driving_licence_counterpart_img;
    }

    public void setDriving_licence_counterpart_img(String driving_licence_counterpart_img) {
        this.driving_licence_counterpart_img = driving_licence_counterpart_img;
    }

    public String getPeople_and_identity_img() {
        return people_and_identity_img;
    }

    public void setPeople_and_identity_img(String people_and_identity_img) {
        this.people_and_identity_img = people_and_identity_img;
    }

    public void setDriving_license_expire(String driving_license_expire) {
        this.driving_license_expire = driving_license_expire;
    }
}
