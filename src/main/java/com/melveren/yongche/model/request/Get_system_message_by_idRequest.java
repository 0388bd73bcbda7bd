package com.melveren.yongche.model.request;

public class Get_system_message_by_idRequest extends BaseRequest {
    public String message_id;
}
