/*
 * Carries one image string, the front of the identity document, for uploading a user's identity
 * info.
 */
package com.melveren.yongche.model.request;

public class UploadUserIDInfoRequest extends BaseRequest {

    private String identityFrontImg;

    public String getIdentityFrontImg() {
        return identityFrontImg;
    }

    public void setIdentityFrontImg(String identityFrontImg) {
        this.identityFrontImg = identityFrontImg;
    }
}
