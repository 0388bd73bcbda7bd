/*
 * Declares the Retrofit endpoints for big-customer (enterprise) accounts: invite info, account
 * info, joining and quitting. Each method posts a form-encoded map to one path under
 * /v26/big-customer and returns the raw body as a String Call, which the caller must run and
 * parse.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 大客户（企业用车）接口
 */
public interface BigCustomerService {

    @FormUrlEncoded // 大客户邀请信息
    @POST(value = "/v26/big-customer/get-big-customer-invite-info")
    Call<String> getBigCustomerInviteInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 大客户信息
    @POST(value = "/v26/big-customer/get-big-customer-info")
    Call<String> getBigCustomerInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 确认加入
    @POST(value = "/v26/big-customer/confirm-join")
    Call<String> confirmJoin(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 确认退出
    @POST(value = "/v26/big-customer/confirm-quit")
    Call<String> confirmQuit(@FieldMap HashMap<String, String> paramsMap);
}
