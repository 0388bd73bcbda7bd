/*
 * Request for ApiUrls.couponsShareConfigUrl that needs no login and is not cached, restating the
 * base class defaults explicitly.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Coupons_share_configRequest extends BaseBeanRequest {

    @Override
    public String getUrl() {
        return ApiUrls.couponsShareConfigUrl;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isCache() {
        return false;
    }

}
