/*
 * Holds four image strings for a driving-licence upload: a photo of the person with their identity
 * document, the identity front, and the front and counterpart pages of the licence.
 */
package com.melveren.yongche.model.request;

public class UploadDrivingLisenceInfoRequest extends BaseRequest {

    /**
     * Each setter stores its string as given, null included, with no format check; the encoding of
     * the image string is left to the caller.
     */
    private String peopleAndIdentityImg;

    private String identityFrontImg;

    private String drivingLicenceFrontImg;

    private String drivingLicenceCounterpartImg;

    public String getPeopleAndIdentityImg() {
        return peopleAndIdentityImg;
    }

    public void setPeopleAndIdentityImg(String peopleAndIdentityImg) {
        this.peopleAndIdentityImg = peopleAndIdentityImg;
    }

    public String getIdentityFrontImg() {
        return identityFrontImg;
    }

    public void setIdentityFrontImg(String identityFrontImg) {
        this.identityFrontImg = identityFrontImg;
    }

    public String getDrivingLicenceFrontImg() {
        return drivingLicenceFrontImg;
    }

    public void setDrivingLicenceFrontImg(String drivingLicenceFrontImg) {
        this.drivingLicenceFrontImg = drivingLicenceFrontImg;
    }

    public String getDrivingLicenceCounterpartImg() {
        return drivingLicenceCounterpartImg;
    }

    public void setDrivingLicenceCounterpartImg(String drivingLicenceCounterpartImg) {
        this.drivingLicenceCounterpartImg = drivingLicenceCounterpartImg;
    }
}
