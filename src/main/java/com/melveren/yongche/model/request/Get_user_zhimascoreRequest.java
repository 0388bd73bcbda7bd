/*
 * Request for ApiUrls.userZhimaScoreUrl that sends only the common fields, with the login and
 * cache flags left off.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

/**
 * 获取用户的芝麻信用分
 */

public class Get_user_zhimascoreRequest extends BaseBeanRequest{


    @Override
    public String getUrl() {
        return ApiUrls.userZhimaScoreUrl;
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
