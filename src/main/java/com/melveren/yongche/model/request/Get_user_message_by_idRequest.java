package com.melveren.yongche.model.request;

public class Get_user_message_by_idRequest extends BaseRequest {
    public String user_message_id;
}
