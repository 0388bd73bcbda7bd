/*
 * Carries the phone, code and new password for a password reset.
 */
package com.melveren.yongche.model.request;

public class ResetUserPasswordReq extends BaseRequest {
    private String phone;
    /**
     * code is an int here, unlike the String code in CheckMsgCodeRequest, so a code such as 0123
     * is held as 123.
     */
    private int code;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
