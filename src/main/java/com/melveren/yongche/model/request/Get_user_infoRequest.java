/*
 * Request for ApiUrls.userInfoUrl that both requires a logged-in user and turns caching on, unlike
 * most requests here.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_user_infoRequest extends BaseBeanRequest {

    @Override
    public boolean isCache() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.userInfoUrl;
    }

    @Override
    public boolean isLogin() {
        return true;
    }



}
