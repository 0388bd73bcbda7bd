/*
 * Bean request for one system message, identified by message_id; getUrl always returns
 * ApiUrls.systemMessageByIdUrl.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_system_message_by_idRequest extends BaseBeanRequest {
    public String message_id;

    @Override
    public String getUrl() {
        return ApiUrls.systemMessageByIdUrl;
    }
}
