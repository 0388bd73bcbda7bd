/*
 * Request for ApiUrls.bankListUrl that turns caching on while needing no login; every other field
 * comes from BaseBeanRequest.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_bank_listRequest extends BaseBeanRequest {

    @Override
    public String getUrl() {
        return ApiUrls.bankListUrl;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isCache() {
        return true;
    }

}
