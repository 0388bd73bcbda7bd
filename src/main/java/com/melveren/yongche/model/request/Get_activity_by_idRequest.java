/*
 * Bean request for one activity, identified by activity_id; getUrl always returns
 * ApiUrls.activityByIdUrl.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;

public class Get_activity_by_idRequest extends BaseBeanRequest {
    public String activity_id;

    @Override
    public String getUrl() {
        return ApiUrls.activityByIdUrl;
    }
}
