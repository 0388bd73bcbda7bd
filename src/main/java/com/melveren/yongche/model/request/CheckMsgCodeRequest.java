/*
 * An immutable pair of phone and code for checking an SMS code, fixed at construction and with no
 * setters.
 */
package com.melveren.yongche.model.request;

/**
 * 校验短信验证码：phone 手机号，code 验证码
 */
public class CheckMsgCodeRequest extends BaseRequest {
    private String phone;
    private String code;

    public CheckMsgCodeRequest(String phone, String code) {
        super();
        this.phone = phone;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
