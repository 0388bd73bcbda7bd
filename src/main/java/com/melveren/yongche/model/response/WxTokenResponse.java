/*
 * Exposes access_token and openid through getters only, and the class itself never assigns either
 * field.
 */
package com.melveren.yongche.model.response;

public class WxTokenResponse {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
