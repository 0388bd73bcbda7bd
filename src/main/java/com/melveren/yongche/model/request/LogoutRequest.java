/*
 * Request for ApiUrls.logoutUrl that is flagged as needing login and is not cached; it adds no
 * fields of its own.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

/**
 * 退出登录
 */
public class LogoutRequest extends BaseBeanRequest {

    @Override
    public String getUrl() {
        return ApiUrls.logoutUrl;
    }

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public boolean isCache() {
        return false;
    }

}
