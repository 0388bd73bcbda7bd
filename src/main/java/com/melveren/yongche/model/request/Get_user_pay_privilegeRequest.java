/*
 * Request for ApiUrls.userPayPrivilegeUrl with login and caching both off; it sends only the
 * common BaseBeanRequest fields.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_user_pay_privilegeRequest extends BaseBeanRequest {

    @Override
    public String getUrl() {
        return ApiUrls.userPayPrivilegeUrl;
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
