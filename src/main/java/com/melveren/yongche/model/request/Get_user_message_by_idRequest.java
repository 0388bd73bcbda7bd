/*
 * Bean request for one user message, identified by user_message_id; getUrl returns
 * ApiUrls.userMessageByIdUrl.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_user_message_by_idRequest extends BaseBeanRequest {
    public String user_message_id;

    @Override
    public String getUrl() {
        return ApiUrls.userMessageByIdUrl;
    }

    @Override
    public boolean isLogin() {
        return true;
    }
}
