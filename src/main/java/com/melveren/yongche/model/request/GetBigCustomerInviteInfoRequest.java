/*
 * Request for ApiUrls.bigCustomerInviteInfoUrl; login and caching stay off, the same as
 * BaseBeanRequest's defaults.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class GetBigCustomerInviteInfoRequest extends BaseBeanRequest  {

	@Override
	public String getUrl() {
		return ApiUrls.bigCustomerInviteInfoUrl;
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
