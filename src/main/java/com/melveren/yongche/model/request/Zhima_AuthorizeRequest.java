/*
 * Request for ApiUrls.zhimaAuthorizeUrl with login and caching both off; its only parameters are
 * the common BaseBeanRequest fields.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

/**
 * 芝麻信用认证
 */

public class Zhima_AuthorizeRequest extends BaseBeanRequest {

    @Override
    public String getUrl() {
        return ApiUrls.zhimaAuthorizeUrl;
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
