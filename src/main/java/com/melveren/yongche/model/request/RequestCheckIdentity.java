/*
 * Sends an identity value to ApiUrls.checkIdentityUrl and keeps the base defaults of no login and
 * no cache.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class RequestCheckIdentity extends BaseBeanRequest {

    public Object identity;

    @Override
    public String getUrl() {
        return ApiUrls.checkIdentityUrl;
    }
}
