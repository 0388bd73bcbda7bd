/*
 * Carries a phone String for an invite-register config request.
 */
package com.melveren.yongche.model.request;

public class Invite_register_configRequest extends BaseRequest {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
