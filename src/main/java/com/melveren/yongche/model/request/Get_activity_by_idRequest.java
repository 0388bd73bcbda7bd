package com.melveren.yongche.model.request;

public class Get_activity_by_idRequest extends BaseRequest {
    public String activity_id;
}
