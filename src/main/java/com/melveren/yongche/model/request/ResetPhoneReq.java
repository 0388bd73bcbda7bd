/*
 * Carries code and phone, fixed by the two-arg constructor with code first; the no-arg constructor
 * leaves both null.
 */
package com.melveren.yongche.model.request;

public class ResetPhoneReq extends BaseRequest {
    private String code;
    private String phone;

    public ResetPhoneReq() {
    }

    public ResetPhoneReq(String code, String phone) {
        this.code = code;
        this.phone = phone;
    }
}
