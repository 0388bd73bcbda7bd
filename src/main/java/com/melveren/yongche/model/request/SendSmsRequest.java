/*
 * An immutable pair of phone and type, fixed at construction and exposed through getters only.
 */
package com.melveren.yongche.model.request;

/**
 * 发送短信验证码（未登录）：phone 手机号，type 验证码用途（2 找回密码），为空时不发送
 */
public class SendSmsRequest extends BaseRequest {
    private String phone;
    /**
     * type is a boxed Integer, so null can be passed to the constructor and is returned by
     * getType.
     */
    private Integer type;

    public SendSmsRequest(String phone, Integer type) {
        super();
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getType() {
        return type;
    }
}
