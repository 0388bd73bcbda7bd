/*
 * Immutable event wrapping the WxUserInfo received from login, stored as given and returned
 * unchanged.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.WxUserInfo;

/**
 * The WeChat user info received after a WeChat login.
 */
public class WxUserInfoEvent {
    private WxUserInfo wxUserInfo;

    public WxUserInfoEvent(WxUserInfo wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    public WxUserInfo getWxUserInfo() {
        return wxUserInfo;
    }
}
