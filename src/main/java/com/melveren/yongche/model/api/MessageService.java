/*
 * Declares the message calls; each posts the caller's map as form fields and returns the body as
 * text. A leading slash makes each path resolve from the host root, so any path on the base URL is
 * dropped.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 消息接口
 */
public interface MessageService {

    @FormUrlEncoded // 各类消息的最新id
    @POST(value = "/v26/message/get-all-message-id")
    Call<String> getAllMessageId(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 用户消息列表
    @POST(value = "/v26/message/get-user-message-list")
    Call<String> getUserMessageList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 系统消息列表
    @POST(value = "/v26/message/get-system-message-list")
    Call<String> getSystemMessageList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 活动列表
    @POST(value = "/v26/message/get-activity-list")
    Call<String> getPromotionList(@FieldMap HashMap<String, String> paramsMap);
}
