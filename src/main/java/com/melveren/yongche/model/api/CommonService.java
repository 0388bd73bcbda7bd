/*
 * Retrofit interface for app-wide calls such as version, notices, ads, configuration, question
 * lists and bank lists, obtained through ApiManager.getCommonService. Each method posts its map as
 * form fields, and the scalars converter hands back the raw body for every method that returns
 * String.
 */
package com.melveren.yongche.model.api;

import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.DataResp;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonService {

    @FormUrlEncoded
    @POST(value = "/v26/system/version")
    Call<String> requestAppVersion(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/system/notice")
    Call<String> requestNotice(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 根据类型获取广告
    @POST(value = "/v26/advertisement/get-advertisement-by-type")
    Call<String> getAdInfo(@FieldMap HashMap<String, String> paramsMap);


    /**
     * The only typed method in this interface: Gson parses its DataResp<AppConfig> body instead of
     * returning it as text.
     */
    @FormUrlEncoded // 获取配置信息
    @POST(value = "/v26/system/get-config-options")
    Call<DataResp<AppConfig>> getConfigOptions(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 获取问题列表
    @POST(value = "/v26/question/get-question-list")
    Call<String> getQuestionList(@FieldMap HashMap<String, String> paramsMap);


    @FormUrlEncoded // 获取用户支付权限
    @POST(value = "/v26/common/get-user-pay-privilege")
    Call<String> getUserPayPrivilege(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 获取长租订阅支付签名
    @POST(value = "/v26/long-order/get-longrent-subscribe-pay-sign")
    Call<String> getLongSubscribePaySign(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 根据车辆id获取车辆信息
    @POST(value = "/v26/common/get-info-by-car-id")
    Call<String> getInfoByCarId(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 获取银行列表
    @POST(value = "/v26/common/get-bank-list")
    Call<String> getBankList(@FieldMap HashMap<String, String> paramsMap);

    /**
     * The path carries a fixed scene query parameter, which is sent on every call alongside the
     * form body built from the map. It has no leading slash, so unlike the /v26 paths it resolves
     * against the base URL's path.
     */
    @FormUrlEncoded // 获取base64格式的微信小程序码图片
    @POST(value = "service-common/wechat/miniprogram/wxacodeunlimit/base64?scene=123")
    Call<String> getWxQRCodeImageBase64(@FieldMap HashMap<String, String> paramsMap);
}
