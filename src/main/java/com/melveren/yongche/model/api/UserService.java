/*
 * Retrofit interface for account endpoints: profile and balance queries, login, registration and
 * SMS codes, identity and licence review, feedback, coupons, points and image-upload tokens.
 * ApiManager.getUserService builds it with the RxJava2 adapter that getQiNiuTokenForRx needs. Most
 * methods post their map as form fields and receive the raw body as a String. getUserPoints is the
 * only method parsed by Gson into DataResp, and getQiNiuTokenForRx is parsed into QiNiuTokenRes.
 * The two WeChat methods are GET requests with query parameters sent to absolute URLs.
 */
package com.melveren.yongche.model.api;

import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.QiNiuTokenRes;
import com.melveren.yongche.model.response.UserPoints;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * The map's entries become form fields. Retrofit refuses a null map or null values, and
     * ApiUtils.getParams avoids the null values by skipping null fields, but it returns a null map
     * for a null request.
     */
    @FormUrlEncoded
    @POST(value = "/v26/user/get-user-info")
    Call<String> requestUserInfo(@FieldMap HashMap<String, String> paramsMap);


    @FormUrlEncoded
    @POST(value = "/v26/user/get-user-money-info")
    Call<String> requestGetUserMoney(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/get-user-information-status")
    Call<String> requestCheckUserInfoStatus(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/get-driver-license-review-info")
    Call<String> requestDrivingLicenseExpire(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/change-user-info")
    Call<String> changeUserInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/alter-user-password")
    Call<String> alterUserPassword(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/reset-user-pin")
    Call<String> resetUserPin(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/zhima-authorize")
    Call<String> zhimaAuthorize(@FieldMap HashMap<String, String> paramsMap);

    /*
    * 用于获取七牛图片上传token
    */
    @FormUrlEncoded
    @POST(value = "/v26/user/get-qiniu-token-feedback")
    Call<String> getQiNiuTokenFeedback(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Unlike getQiNiuTokenFeedback, this path has no leading slash, so it resolves relative to the
     * base URL's path instead of from the host root.
     */
    @FormUrlEncoded
    @POST(value = "service-common/common/qiniu/uptoken")
    Call<String> getQiNiuTokenFeedback1(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Uses the same endpoint as getQiNiuTokenFeedback but returns an RxJava Observable instead of a Call. That type is
     * adapted by the RxJava2 call adapter, which ApiManager adds only for this service. Without
     * the adapter, Retrofit throws the first time this method is called.
     */
    @FormUrlEncoded
    @POST(value = "/v26/user/get-qiniu-token-feedback")
    Observable<QiNiuTokenRes> getQiNiuTokenForRx(@FieldMap HashMap<String, String> paramsMap);


    @FormUrlEncoded // 提交反馈
    @POST(value = "/v26/user/feedback")
    Call<String> feedback(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 反馈问题
    @POST(value = "/v26/user/user-feedback-problem")
    Call<String> userFeedBackProblem(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/feedback-new-network")
    Call<String> feedbackNewNetwork(@FieldMap HashMap<String, String> paramsMap);

    /**
    * 登录注册
    */

    @FormUrlEncoded
    @POST(value = "/v26/common/send-sms")
    Call<String> requestVCodeNoLogin(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/send-sms-verifcation-code")
    Call<String> requestVCodeHasLogin(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/common/check-code")
    Call<String> checkMsgCode(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/register")
    Call<String> register(@FieldMap HashMap<String, String> paramsMap);

    /**
     * signIn posts to the code-login endpoint, while login below posts to the plain login
     * endpoint; go by the path when choosing between them.
     */
    @FormUrlEncoded
    @POST(value = "/v26/user/login-by-code")
    Call<String> signIn(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/login")
    Call<String> login(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/logout")
    Call<String> logout(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/user/update-user-phone")
    Call<String> requestResetPhone(@FieldMap HashMap<String, String> paramsMap);


    @FormUrlEncoded
    @POST(value = "/v26/user/reset-user-password")
    Call<String> resetUserPassword(@FieldMap HashMap<String, String> paramsMap);


    @FormUrlEncoded
    @POST(value = "/v26/user/auto-audit")
    Call<String> autoAuthorizeCommit(@FieldMap HashMap<String, String> paramsMap);

    /**
     * This and the next three certification calls use absolute /service-user paths resolved from
     * the host root; all four post form fields and return raw text.
     */
    @FormUrlEncoded
    @POST(value = "/service-user/apiUser/certification/manualAuditV3")
    Call<String> manHandleCheck(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/service-user/apiUser/certification/autoAuditV3CheckDrivingLicence")
    Call<String> uploadDrivingLisenceInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/service-user/apiUser/certification/autoAuditV3CheckIdentity")
    Call<String> uploadIDandGetIDInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/service-user/apiUser/certification/autoAuditV3Submit")
    Call<String> AutoUploadAllPic(@FieldMap HashMap<String, String> paramsMap);


    @FormUrlEncoded // 获取用户通知
    @POST(value = "/v26/user/get-user-notice")
    Call<String> getUserNotice(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded //获取用户芝麻信用分信息
    @POST(value = "/v26/user/get-user-zhimascore")
    Call<String> getUserZhimaScore(@FieldMap HashMap<String, String> paramsMap);

    /**
     * This call is form-encoded only, with no multipart part, so image data cannot be attached as
     * a file; whatever identifies the image must already be a string value in the map. The same
     * holds for uploadUserAuditImage and the certification uploads above.
     */
    @FormUrlEncoded // 上传驾驶证
    @POST(value = "/v26/user/upload-driver-license")
    Call<String> uploadDrivingLicense(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 上传用户审核图片
    @POST(value = "/v26/user/upload-user-audit-img")
    Call<String> uploadUserAuditImage(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded  // 反馈问题分类
    @POST(value = "/v26/user/user-feedback-problem-category")
    Call<String> userFeedbackProblemCategory(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/coupons/get-user-coupons-count")
    Call<String> getUserCouponsCount(@FieldMap HashMap<String, String> paramsMap);    // 获取当前用户优惠券数量

    @FormUrlEncoded
    @POST(value = "/v26/user/coupons-share-config")
    Call<String> couponsShareConfig(@FieldMap HashMap<String, String> paramsMap);    // 优惠券分享配置

    @FormUrlEncoded
    @POST(value = "/v26/user/invite-register-config")
    Call<String> inviteRegisterConfig(@FieldMap HashMap<String, String> paramsMap);   // 邀请注册配置

    @FormUrlEncoded
    @POST(value = "/v26/coupons/get-user-coupons-list")       // 获取用户的所有优惠券
    Call<String> getUserCouponsList(@FieldMap HashMap<String, String> paramsMap);


    /*
    * ==========================  wechat  ===========================
    */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<String> doGetWxToken(@Query(value = "appid") String appid,
                             @Query(value = "secret") String secret,
                             @Query(value = "code") String code,
                             @Query(value = "grant_type") String grant_type);

    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<String> doGetWxUserInfo(@Query(value = "access_token") String access_token,
                                @Query(value = "openid") String openid);


    /**
     * Gson parses the body into DataResp<UserPoints>. Unlike the /service-user certification
     * paths, this path has no leading slash, so it resolves against the base URL's path.
     */
    @FormUrlEncoded
    @POST(value = "service-user/apiPromotion/score/userScoreIntegral/info")
    Call<DataResp<UserPoints>> getUserPoints(@FieldMap HashMap<String, String> paramsMap);
}
